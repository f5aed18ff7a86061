/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal ORM): reads assets/litepal.xml (dbname, version,
 * mapping classes), keeps one SQLite database with a table per mapped class, and runs the queries
 * its callers use, with their values bound as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LitePal {

    private static SQLiteOpenHelper helper;
    private static Context appContext;

    /**
     * Binds the database to this application; a repeat call for the same application does nothing.
     */
    public static synchronized void initialize(Context context) {
        if (context.getApplicationContext() == appContext) {
            return;
        }
        appContext = context.getApplicationContext();
        String dbName = "litepal";
        int version = 1;
        final List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        helper = new SQLiteOpenHelper(appContext, dbName + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String mapping : mappings) {
                    createTable(db, mapping);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest its values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        String[] args = conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return database().delete(tableName(modelClass), where, args);
    }

    /**
     * The row with the lowest id, or null.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, new String[0], "id asc", 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static class FluentQuery {
        private final String[] conditions;
        private String order;
        private int limit = -1;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public FluentQuery order(String column) {
            order = column;
            return this;
        }

        public FluentQuery limit(int value) {
            limit = value;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String where = conditions.length == 0 ? null : conditions[0];
            String[] args = conditions.length < 2 ? new String[0] : Arrays.copyOfRange(conditions, 1, conditions.length);
            return query(modelClass, where, args, order, limit);
        }
    }

    /**
     * Not part of LitePal's API: the open database for LitePalSupport.
     */
    public static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * The persisted fields of a model class: its own and its superclasses' below LitePalSupport.
     */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void createTable(SQLiteDatabase db, String className) {
        try {
            Class<?> modelClass = Class.forName(className);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                boolean integer = type == Date.class || type == long.class || type == Long.class
                        || type == int.class || type == Integer.class || type == boolean.class || type == Boolean.class;
                sql.append(", ").append(field.getName()).append(integer ? " INTEGER" : " TEXT");
            }
            db.execSQL(sql.append(')').toString());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
        }
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order, int limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(modelClass));
        List<String> bound = new ArrayList<>(Arrays.asList(args));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(order);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ?");
            bound.add(String.valueOf(limit));
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database().rawQuery(sql.toString(), bound.toArray(new String[0]))) {
            List<Field> fields = columns(modelClass);
            Field idField = LitePalSupport.class.getDeclaredField("id");
            idField.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                idField.setLong(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (!cursor.isNull(index)) {
                        field.set(row, read(cursor, index, field.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return cursor.getString(index);
    }
}

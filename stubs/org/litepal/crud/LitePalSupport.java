/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal ORM): a model saved as one row of
 * the table named after its class, one column per field, plus an auto-increment id.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    long id;

    /**
     * Inserts this object; its id is the new row id. False when the insert fails.
     */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof java.util.Date) {
                    values.put(field.getName(), ((java.util.Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            long rowId = LitePal.database().insert(LitePal.tableName(getClass()), null, values);
            if (rowId == -1) {
                return false;
            }
            id = rowId;
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}

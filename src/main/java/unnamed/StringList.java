/*
 * A BaseList of strings with a no-argument constructor and a sized constructor, plus a
 * TYPE_DEFAULT constant of 1.
 */
package unnamed;

public class StringList extends BaseList<String> {
    public StringList() {
    }

    /**
     * Passes the size on to the BaseList constructor.
     */
    public StringList(int size) {
        super(size);
    }

    public static final int TYPE_DEFAULT = 1;
}

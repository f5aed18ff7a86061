/*
 * An ArrayList subtype; the int constructor sets initial capacity, not size.
 */
package unnamed;

import java.util.ArrayList;

public class BaseList<T> extends ArrayList<T> {

    public BaseList() {
    }

    public BaseList(int size) {
        super(size);
    }
}

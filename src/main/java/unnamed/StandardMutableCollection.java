/*
 * Static helper that sorts a list in place with a comparator, leaving lists of zero or one element
 * untouched.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StandardMutableCollection {
    private StandardMutableCollection() {}

    public static void sortList(List list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}

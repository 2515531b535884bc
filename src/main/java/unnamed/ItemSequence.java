package unnamed;

import java.util.Iterator;

/**
 * A sequence of items that can be walked again with a new iterator.
 */
public interface ItemSequence {
    Iterator iterator();
}

package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A collection that can be read but not changed; its iterator has no remove.
 */
public abstract class ReadOnlyCollection extends AbstractCollection {

    public abstract ReadOnlyIterator readOnlyIterator();

    @Override
    public final Iterator iterator() {
        return readOnlyIterator();
    }
}

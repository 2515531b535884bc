/*
 * Flattens a MultiValueMap into one KeyValueEntry per key-value pair. It walks the outer iterator
 * over the map's entries and, for each entry, the read-only collection of values stored under that
 * key.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class NestedEntryIterator extends ReadOnlyIterator {

    public final ReadOnlyIterator outerIterator;
    public Object currentKey = null;
    /**
     * Starts empty, so the first call to next pulls the first outer entry.
     */
    public ReadOnlyIterator innerIterator = EmptyIterator.INSTANCE;

    public NestedEntryIterator(MultiValueMap source) {
        this.outerIterator = source.valueMap.entrySet().readOnlyIterator();
    }

    @Override
    public final boolean hasNext() {
        return this.innerIterator.hasNext() || this.outerIterator.hasNext();
    }

    @Override
    public final Object next() {
        // Moves to the next key only when the current key's values are used up, and advances at
        // most one outer entry per call.
        if (!this.innerIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.outerIterator.next();
            this.currentKey = entry.getKey();
            this.innerIterator = ((ReadOnlyCollection) entry.getValue()).readOnlyIterator();
        }
        Object key = this.currentKey;
        // A null key throws NullPointerException instead of producing an entry.
        Objects.requireNonNull(key);
        return new KeyValueEntry(key, this.innerIterator.next());
    }
}

/*
 * Base for immutable sets, built mostly by constructFromArray. That method removes duplicates from
 * an array in place through an open-addressed hash table sized by chooseTableSize. No elements
 * give the shared empty set, one distinct element gives SingletonSet, and more give a
 * HashedImmutableSet that holds both the compacted elements and the table. copyOf reuses an
 * existing immutable set where it can, and asList builds its list view once and caches it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSet extends BaseImmutableCollection implements Set {
    public static final int ZERO;
    /**
     * Filled by the first asList call; being transient, it is not serialized and is rebuilt on
     * demand.
     */
    public transient ImmutableList cachedAsList;

    static {
        ZERO = 0;
    }

    /**
     * Returns a power of two whose 0.7 load factor holds setSize. Example: 5 gives 8 and 6 gives
     * 16. Sizes from 751619276 upward are capped at 2^30, and 2^30 or more reports collection too
     * large.
     */
    public static int chooseTableSize(int setSize) {
        int max = Math.max(setSize, 2);
        int withinLimit = 1;
        if (max < 751619276) {
            // Example: setSize 6 gives highestOneBit(5) = 4 and a table of 8, but 8 * 0.7 = 5.6 is
            // below 6, so the table doubles to 16.
            int highestOneBit = Integer.highestOneBit(max - 1);
            int tableSize = highestOneBit + highestOneBit;
            while (tableSize * 0.7d < max) {
                tableSize += tableSize;
            }
            return tableSize;
        }
        if (max >= 1073741824) {
            withinLimit = 0;
        }
        if (withinLimit != 0) {
            return 1073741824;
        }
        Checks.illegalArgument("collection too large");
        return 0;
    }

    /**
     * Removes duplicates from the first count elements in place, keeping first occurrences in order
     * and nulling the leftover slots. A null element throws with its index. setHash sums kept hash
     * codes and becomes the set's hash.
     */
    public static ImmutableSet constructFromArray(Object[] elements, int count) {
        if (count == 0) {
            return HashedImmutableSet.EMPTY;
        }
        // A single element skips hashing and goes straight to SingletonSet below.
        if (count != 1) {
            int index = 0;
            int uniqueCount = 0;
            // The table is sized for count before duplicates are removed, so it always has more
            // slots than elements and probing always finds a free one.
            int chooseTableSize = chooseTableSize(count);
            Object[] table = new Object[chooseTableSize];
            int mask = chooseTableSize - 1;
            int setHash = 0;
            while (index < count) {
                Object element = elements[index];
                if (element == null) {
                    throw new NullPointerException(new StringBuilder(20).append("at index ").append(index).toString());
                }
                int elementHash = element.hashCode();
                // The mixed hash only picks the slot; setHash sums the raw hashCode values.
                int mixed = Hashing.mixHash(elementHash);
                // open addressing with linear probing
                while (true) {
                    int slot = mixed & mask;
                    Object existing = table[slot];
                    if (existing == null) {
                        // Writing back into elements is safe as uniqueCount never passes index, so no
                        // unread element is overwritten.
                        elements[uniqueCount] = element;
                        table[slot] = element;
                        setHash += elementHash;
                        uniqueCount++;
                        break;
                    }
                    if (existing.equals(element)) {
                        break;
                    }
                    // Masking the incremented probe wraps it back to slot 0 after the last slot.
                    mixed++;
                }
                index++;
            }
            // Example: [a, b, a] leaves [a, b, null] with uniqueCount 2.
            Arrays.fill(elements, uniqueCount, count, null);
            // Input whose elements are all equal, such as [x, x, x], collapses to a singleton.
            if (uniqueCount == 1) {
                Object onlyElement = elements[0];
                Objects.requireNonNull(onlyElement);
                return new SingletonSet(onlyElement);
            }
            // Example: 20 elements with 5 distinct use a table of 32, and chooseTableSize(5) = 8
            // is below 16, so the set is rebuilt from the 5 kept elements with a smaller table.
            if (chooseTableSize(uniqueCount) < chooseTableSize / 2) {
                return constructFromArray(elements, uniqueCount);
            }
            int length = elements.length;
            // The element array is trimmed only when it is less than three quarters full. Example:
            // length 20 gives 10 + 5 = 15, so 14 unique elements are copied into a new array of
            // 14, while 15 keep the original array with its trailing nulls.
            if (uniqueCount < (length >> 1) + (length >> 2)) {
                elements = Arrays.copyOf(elements, uniqueCount);
            }
            return new HashedImmutableSet(setHash, mask, uniqueCount, elements, table);
        }
        // Here requireNonNull throws NullPointerException on a null element without the index
        // message.
        Object onlyElement = elements[0];
        Objects.requireNonNull(onlyElement);
        return new SingletonSet(onlyElement);
    }

    /**
     * Any other collection is copied through toArray and deduplicated, so a null element throws
     * and sorted sets lose their ordering type.
     */
    public static ImmutableSet copyOf(Collection collection) {
        if ((collection instanceof ImmutableSet) && !(collection instanceof SortedSet)) {
            ImmutableSet immutableSet = (ImmutableSet) collection;
            if (!immutableSet.isPartialView()) {
                return immutableSet;
            }
        }
        Object[] array = collection.toArray();
        return constructFromArray(array, array.length);
    }

    @Override
    public ImmutableList asList() {
        ImmutableList immutableList = this.cachedAsList;
        if (immutableList != null) {
            return immutableList;
        }
        ImmutableList createAsList = createAsList();
        this.cachedAsList = createAsList;
        return createAsList;
    }

    /**
     * When both sets are hashed, differing hash codes settle inequality without comparing
     * elements; all other cases go to CloseUtils.setEquals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableSet) {
            ImmutableSet immutableSet = (ImmutableSet) obj;
            if (this instanceof HashedImmutableSet) {
                if (immutableSet instanceof HashedImmutableSet && hashCode() != immutableSet.hashCode()) {
                    return false;
                }
            }
        }
        return CloseUtils.setEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return CloseUtils.setHashCode(this);
    }

    /**
     * Copies the elements into a new array and wraps it as a list; asList caches the result, so
     * this normally runs once per set.
     */
    public ImmutableList createAsList() {
        Object[] array = toArray(BaseImmutableCollection.EMPTY_ARRAY);
        return ImmutableList.fromArray(array, array.length);
    }
}

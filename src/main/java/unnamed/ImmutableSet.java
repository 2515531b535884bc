package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSet extends BaseImmutableCollection implements Set {
    public static final int ZERO;
    public transient ImmutableList cachedAsList;

    static {
        ZERO = 0;
    }

    /**
     * Returns a power of two whose 0.7 load factor still holds i. Example: 5 gives 8 and 6 gives
     * 16. Sizes from 751619276 upward are capped at 2^30, and 2^30 or more reports collection too
     * large.
     */
    public static int chooseTableSize(int i) {
        int max = Math.max(i, 2);
        int i2 = 1;
        if (max < 751619276) {
            int highestOneBit = Integer.highestOneBit(max - 1);
            int i3 = highestOneBit + highestOneBit;
            while (i3 * 0.7d < max) {
                i3 += i3;
            }
            return i3;
        }
        if (max >= 1073741824) {
            i2 = 0;
        }
        if (i2 != 0) {
            return 1073741824;
        }
        Checks.illegalArgument("collection too large");
        return 0;
    }

    /**
     * Removes duplicates from the first i elements in place, keeping first occurrences in order
     * and nulling the leftover slots. A null element throws with its index. i5 sums the kept hash
     * codes and becomes the set's hash.
     */
    public static ImmutableSet constructFromArray(Object[] objArr, int i) {
        if (i == 0) {
            return HashedImmutableSet.EMPTY;
        }
        if (i != 1) {
            int i2 = 0;
            int i3 = 0;
            int chooseTableSize = chooseTableSize(i);
            Object[] objArr2 = new Object[chooseTableSize];
            int i4 = chooseTableSize - 1;
            int i5 = 0;
            while (i2 < i) {
                Object obj = objArr[i2];
                if (obj == null) {
                    throw new NullPointerException(new StringBuilder(20).append("at index ").append(i2).toString());
                }
                int hashCode = obj.hashCode();
                int mixed = Hashing.mixHash(hashCode);
                // open addressing with linear probing
                while (true) {
                    int i6 = mixed & i4;
                    Object obj2 = objArr2[i6];
                    if (obj2 == null) {
                        // Writing back into objArr is safe because i3 never passes i2, so no
                        // unread element is overwritten.
                        objArr[i3] = obj;
                        objArr2[i6] = obj;
                        i5 += hashCode;
                        i3++;
                        break;
                    }
                    if (obj2.equals(obj)) {
                        break;
                    }
                    mixed++;
                }
                i2++;
            }
            Arrays.fill(objArr, i3, i, (Object) null);
            if (i3 == 1) {
                Object obj3 = objArr[0];
                Objects.requireNonNull(obj3);
                return new SingletonSet(obj3);
            }
            // If duplicates shrank the set enough, the table is rebuilt at a smaller size.
            // Example: 10 inputs need a table of 16; if 2 remain they need 4, which is under 8, so
            // the set is rebuilt.
            if (chooseTableSize(i3) < chooseTableSize / 2) {
                return constructFromArray(objArr, i3);
            }
            int length = objArr.length;
            // The element array is trimmed when under three quarters is used. Example: length 10
            // with 3 kept gives a copy of length 3.
            if (i3 < (length >> 1) + (length >> 2)) {
                objArr = Arrays.copyOf(objArr, i3);
            }
            return new HashedImmutableSet(i5, i4, i3, objArr, objArr2);
        }
        Object obj4 = objArr[0];
        Objects.requireNonNull(obj4);
        return new SingletonSet(obj4);
    }

    public static ImmutableSet copyOf(Collection collection) {
        // An existing immutable set is returned as is unless it is sorted or only a partial view.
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
        // The list view is built once and cached in a transient field.
        ImmutableList immutableList = this.cachedAsList;
        if (immutableList != null) {
            return immutableList;
        }
        ImmutableList createAsList = createAsList();
        this.cachedAsList = createAsList;
        return createAsList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableSet) {
            ImmutableSet immutableSet = (ImmutableSet) obj;
            if (this instanceof HashedImmutableSet) {
                // Two hashed sets with different hash codes cannot be equal, so the element
                // comparison is skipped.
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

    public ImmutableList createAsList() {
        Object[] array = toArray(BaseImmutableCollection.EMPTY_ARRAY);
        ImmutableListBuilder immutableListBuilder = ImmutableList.BUILDER;
        return ImmutableList.fromArray(array, array.length);
    }
}

package unnamed;

/**
 * An ImmutableSet of two or more elements, kept in order in elements and found by hash in table,
 * whose length is mask + 1.
 */
public final class HashedImmutableSet extends ImmutableSet {
    public static final HashedImmutableSet EMPTY = new HashedImmutableSet(0, 0, 0, EMPTY_ARRAY, new Object[1]);

    private final int hash;
    private final int mask;
    private final int size;
    private final Object[] elements;
    private final Object[] table;

    public HashedImmutableSet(int hash, int mask, int size, Object[] elements, Object[] table) {
        this.hash = hash;
        this.mask = mask;
        this.size = size;
        this.elements = elements;
        this.table = table;
    }

    @Override
    public boolean contains(Object obj) {
        if (obj == null) {
            return false;
        }
        for (int i = Hashing.mixHash(obj.hashCode()); ; i++) {
            Object candidate = this.table[i & this.mask];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(obj)) {
                return true;
            }
        }
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public ReadOnlyIterator readOnlyIterator() {
        return new ArrayIterator(this.elements, this.size);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}

package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A fixed list over elements[0, size).
 */
public final class ImmutableList extends AbstractList implements RandomAccess {
    private final Object[] elements;
    private final int size;

    private ImmutableList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    public static ImmutableList fromArray(Object[] elements, int size) {
        return new ImmutableList(elements, size);
    }

    @Override
    public Object get(int index) {
        Checks.checkElementIndex(index, this.size);
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.size;
    }
}

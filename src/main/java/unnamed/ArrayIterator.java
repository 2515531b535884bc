package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates elements[0, size).
 */
public final class ArrayIterator extends ReadOnlyIterator {
    private final Object[] elements;
    private final int size;
    private int index;

    public ArrayIterator(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.elements[this.index++];
    }
}

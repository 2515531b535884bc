package unnamed;

import java.util.NoSuchElementException;

public final class EmptyIterator extends ReadOnlyIterator {
    public static final EmptyIterator INSTANCE = new EmptyIterator();

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}

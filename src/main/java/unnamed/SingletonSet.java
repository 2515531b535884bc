/*
 * Set of exactly one element: contains compares with the element's equals, size is always 1, and
 * iteration walks a one-slot array.
 */
package unnamed;

public final class SingletonSet extends ImmutableSet {
    private final Object element;

    public SingletonSet(Object element) {
        this.element = element;
    }

    @Override
    public boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public ReadOnlyIterator readOnlyIterator() {
        return new ArrayIterator(new Object[] {this.element}, 1);
    }
}

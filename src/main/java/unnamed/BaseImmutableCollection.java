package unnamed;

/**
 * Base of the immutable collections.
 */
public abstract class BaseImmutableCollection extends ReadOnlyCollection {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /** True when this collection shows only part of a larger one's storage. */
    public boolean isPartialView() {
        return false;
    }

    /** The elements as a list, in iteration order. */
    public abstract ImmutableList asList();
}

package unnamed;

/** A value that a worker fills in and another thread reads. */
public final class IntHolder {
    public int value;
}

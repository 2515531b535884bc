package unnamed;

/**
 * The latest lifecycle state reported: 0 none yet, 1 an activity created.
 */
public final class LifecycleState {
    public static volatile int value;

    private LifecycleState() {}
}

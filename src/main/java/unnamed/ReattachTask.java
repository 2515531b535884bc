package unnamed;

/**
 * Work to redo on a view once the text processor can run again.
 */
public abstract class ReattachTask {
    public abstract void reapply();
}

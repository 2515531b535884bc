package unnamed;

/**
 * A unit of work that DelayedPoster schedules.
 */
public interface Task extends Runnable {}

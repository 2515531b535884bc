package unnamed;

/**
 * Passed along while dependent widgets are collected.
 */
public interface ChangeListener {}

package unnamed;

/**
 * Marker for listener types.
 */
public interface BaseListener {}

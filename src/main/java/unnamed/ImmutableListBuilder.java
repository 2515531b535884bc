package unnamed;

/**
 * The shared builder instance that ImmutableList hands out; lists are made with fromArray.
 */
public final class ImmutableListBuilder {}

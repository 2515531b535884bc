package unnamed;

public final class Hashing {
    private Hashing() {}

    /** Spreads the bits of a hash code so that close codes land far apart in a table. */
    public static int mixHash(int hashCode) {
        return 461845907 * Integer.rotateLeft(hashCode * -862048943, 15);
    }
}

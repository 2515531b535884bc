package unnamed;

/**
 * Builds message texts, and names the anchor types that ConstraintAnchor carries as ints
 * (1 NONE, 2 LEFT, 3 TOP, 4 RIGHT, 5 BOTTOM, 6 BASELINE, 7 CENTER, 8 CENTER_X, 9 CENTER_Y).
 */
public final class ErrorMessages {
    private static final String[] TYPE_NAMES = {"NONE", "LEFT", "TOP", "RIGHT", "BOTTOM", "BASELINE", "CENTER", "CENTER_X", "CENTER_Y"};

    private ErrorMessages() {}

    public static String join(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static int ordinal(int type) {
        return type - 1;
    }

    public static String typeName(int type) {
        return type >= 1 && type <= TYPE_NAMES.length ? TYPE_NAMES[type - 1] : "null";
    }
}

/*
 * Thin static wrappers over String methods; contains and trim first turn the CharSequence into a
 * String.
 */
package unnamed;

/**
 * Text helpers for plain strings.
 */
public final class StringHelper {
    private StringHelper() {}

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // Compares only the first prefix.length() chars of text and gives false when text is
        // shorter than prefix.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    public static CharSequence trim(CharSequence text) {
        return text.toString().trim();
    }
}

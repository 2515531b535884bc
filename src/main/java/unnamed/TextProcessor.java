package unnamed;

import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * Marks each emoji of a text range with an "emoji" Annotation span, so the text can be drawn with
 * them apart. Text with nothing new to mark is returned as the same object.
 */
public final class TextProcessor {
    private static final TextProcessor INSTANCE = new TextProcessor();

    public static TextProcessor getInstance() {
        return INSTANCE;
    }

    public CharSequence process(CharSequence text, int start, int end) {
        if (text == null) {
            return null;
        }
        Spannable result = null;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(text, i);
            int next = i + Character.charCount(codePoint);
            if (codePoint >= 0x1F000 && (!(text instanceof Spanned) || ((Spanned) text).getSpans(i, next, Annotation.class).length == 0)) {
                if (result == null) {
                    result = new SpannableString(text);
                }
                result.setSpan(new Annotation("emoji", Integer.toHexString(codePoint)), i, next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
        return result == null ? text : result;
    }
}

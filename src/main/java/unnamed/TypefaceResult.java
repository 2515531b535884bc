/*
 * Result of a typeface request: either a typeface with result code 0, or no typeface with the
 * given code.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceResult {

    public final Typeface typeface;

    public final int resultCode;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }

    public TypefaceResult(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }
}

/*
 * Turns emoji handling on a TextView on or off by keeping two settings in step with the enabled
 * flag: the input filter array and the transformation method. When enabled, this helper's own
 * EmojiInputFilter is appended once and the current transformation is wrapped in an
 * EmojiTransformationMethod. When disabled, each EmojiInputFilter is stripped and the wrapper is
 * unwrapped back to its delegate. setEnabled applies both changes together.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class TextInputFilterHelper extends TextHelperBase {
    public final TextView textView;
    public boolean enabled;
    public final EmojiInputFilter emojiFilter;

    public TextInputFilterHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final InputFilter[] adjustFilters(InputFilter[] filters) {
        int length;
        if (!this.enabled) {
            // Every EmojiInputFilter is removed, not only this helper's own, and their indexes are
            // recorded here.
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter inputFilter = filters[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            if (sparseArray.size() == 0) {
                // With nothing to remove, the same array comes back unchanged.
                return filters;
            }
            length = filters.length;
            // Example: filters [A, E, B] with E an emoji filter give a new array [A, B].
            InputFilter[] withoutEmoji = new InputFilter[filters.length - sparseArray.size()];
            int kept = 0;
            for (int index = 0; index < length; index++) {
                if (sparseArray.indexOfKey(index) < 0) {
                    withoutEmoji[kept] = filters[index];
                    kept++;
                }
            }
            return withoutEmoji;
        }
        length = filters.length;
        for (int index = 0; index < length; index++) {
            // The check is by identity, so another EmojiInputFilter instance does not stop this
            // helper's own filter from being added.
            if (filters[index] == this.emojiFilter) {
                return filters;
            }
        }
        // Example: [A, B] becomes a new array [A, B, emojiFilter], and the input array is left as
        // it was.
        InputFilter[] withEmoji = new InputFilter[length + 1];
        System.arraycopy(filters, 0, withEmoji, 0, length);
        withEmoji[length] = this.emojiFilter;
        return withEmoji;
    }

    @Override
    public final void updateIfNeeded(boolean update) {
        // Only a true argument reapplies the transformation method; the filters are not touched.
        if (update) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        TextView textView = this.textView;
        textView.setFilters(adjustFilters(textView.getFilters()));
    }

    public final void updateTransformationMethod() {
        TextView textView = this.textView;
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (this.enabled) {
            // Password transformations are left unwrapped, and an existing emoji wrapper is not
            // wrapped a second time.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Unwrapping one level restores the transformation that was wrapped; any other method
            // is kept as it is.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).delegate;
        }
        textView.setTransformationMethod(transformationMethod);
    }
}

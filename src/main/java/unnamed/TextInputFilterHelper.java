package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Keeps the TextView's filters and transformation method in step with enabled. The emoji filter
 * and EmojiTransformationMethod are added when enabled and removed when disabled.
 */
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
    public final InputFilter[] adjustFilters(InputFilter[] inputFilterArr) {
        int length;
        // When disabled, every EmojiInputFilter is removed, not only this helper's. The same array
        // is returned when none is present.
        if (!this.enabled) {
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < inputFilterArr.length; i++) {
                InputFilter inputFilter = inputFilterArr[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            if (sparseArray.size() == 0) {
                return inputFilterArr;
            }
            length = inputFilterArr.length;
            // Example: filters [A, E, B] with E at index 1 give [A, B], keeping the order of the
            // rest.
            InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length - sparseArray.size()];
            int i2 = 0;
            for (int i3 = 0; i3 < length; i3++) {
                if (sparseArray.indexOfKey(i3) < 0) {
                    inputFilterArr2[i2] = inputFilterArr[i3];
                    i2++;
                }
            }
            return inputFilterArr2;
        }
        // When enabled, this helper's filter is appended unless that exact instance is already
        // present. A new array is built, so the caller's array is left unchanged.
        length = inputFilterArr.length;
        for (int i4 = 0; i4 < length; i4++) {
            if (inputFilterArr[i4] == this.emojiFilter) {
                return inputFilterArr;
            }
        }
        InputFilter[] inputFilterArr3 = new InputFilter[length + 1];
        System.arraycopy(inputFilterArr, 0, inputFilterArr3, 0, length);
        inputFilterArr3[length] = this.emojiFilter;
        return inputFilterArr3;
    }

    @Override
    public final void updateIfNeeded(boolean update) {
        if (update) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // enabled must be set first because both updates below read it.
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
            // wrapped twice.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Disabling removes one wrapper and restores its delegate.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).delegate;
        }
        textView.setTransformationMethod(transformationMethod);
    }
}

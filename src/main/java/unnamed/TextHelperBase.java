package unnamed;

import android.text.InputFilter;

/**
 * Keeps a text view's filters and transformation in step with whether its helper is enabled.
 */
public abstract class TextHelperBase {
    public abstract InputFilter[] adjustFilters(InputFilter[] filters);

    public abstract void updateIfNeeded(boolean update);

    public abstract void setEnabled(boolean enabled);
}

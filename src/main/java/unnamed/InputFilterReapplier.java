/*
 * Re-runs TextProcessor over a TextView's text, but only while a particular EmojiInputFilter is
 * still installed on that view and the view is attached to a window. The view and the filter are
 * both held weakly, so reapply does nothing once either has been collected. When processing
 * returns a different CharSequence, the text is replaced and a selection taken from the processed
 * text is set again.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class InputFilterReapplier extends ReattachTask {

    /**
     * Weak references keep this task from holding the view or the filter in memory.
     */
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public InputFilterReapplier(TextView view, EmojiInputFilter inputFilter) {
        this.viewRef = new WeakReference(view);
        this.filterRef = new WeakReference(inputFilter);
    }

    @Override // unnamed.ReattachTask
    public final void reapply() {
        InputFilter inputFilter;
        TextView textView = (TextView) this.viewRef.get();
        if (textView == null || (inputFilter = (InputFilter) this.filterRef.get()) == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        if (filters == null) {
            return;
        }
        for (InputFilter current : filters) {
            // The match is by identity, so an equal but distinct filter instance does not count;
            // the method returns at the first match, whatever happens after it.
            if (current == inputFilter) {
                if (textView.isAttachedToWindow()) {
                    CharSequence text = textView.getText();
                    TextProcessor processor = TextProcessor.getInstance();
                    // A null text is processed over the empty range 0 to 0.
                    int length = text == null ? 0 : text.length();
                    CharSequence processed = processor.process(text, 0, length);
                    // Reference comparison: if the processor handed back the same object, setText
                    // is skipped and the selection is left alone.
                    if (text != processed) {
                        int selectionStart = Selection.getSelectionStart(processed);
                        int selectionEnd = Selection.getSelectionEnd(processed);
                        textView.setText(processed);
                        int i = selectionStart;
                        if (processed instanceof Spannable) {
                            // When both ends are valid the full range is restored; otherwise a
                            // single valid end becomes a caret, e.g. start -1 and end 4 puts the
                            // cursor at 4, and when both are negative no selection is set.
                            if (selectionStart < 0 || selectionEnd < 0) {
                                if (i >= 0) {
                                    Selection.setSelection((Spannable) processed, i);
                                    return;
                                } else {
                                    if (selectionEnd >= 0) {
                                        Selection.setSelection((Spannable) processed, selectionEnd);
                                        return;
                                    }
                                    return;
                                }
                            }
                            Selection.setSelection((Spannable) processed, selectionStart, selectionEnd);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}

/* Stand-in for AndroidX appcompat's SearchView, which no registry here serves as a jar: only the members that this app calls. */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/** A search field with a list of suggestions. */
public class SearchView extends LinearLayout {
    public List<String> suggestions;
    public CharSequence query = "";

    public SearchView(Context context) {
        super(context);
    }

    /** A suggestion was selected in the list: it becomes the query. */
    public boolean n(int position) {
        if (this.suggestions == null || position < 0 || position >= this.suggestions.size()) {
            return false;
        }
        this.query = this.suggestions.get(position);
        return true;
    }
}

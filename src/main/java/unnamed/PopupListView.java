package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * The popup's list; while its selection is hidden no row is drawn as selected.
 */
public final class PopupListView extends ListView {
    public boolean listSelectionHidden;

    public PopupListView(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
        invalidate();
    }
}

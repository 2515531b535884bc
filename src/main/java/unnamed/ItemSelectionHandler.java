package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

/**
 * One listener shared by two kinds of target. Mode 0 expects a PopupHolder and any other mode
 * expects a SearchView, so a mismatched target fails the cast.
 */
public final class ItemSelectionHandler implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final Object target;

    public ItemSelectionHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void onListNothingSelected(AdapterView adapterView) {}

    private final void onSearchNothingSelected(AdapterView adapterView) {}

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                // A position of -1 means nothing is selected, and the drop-down list is left as it
                // is.
                if (position != -1) {
                    PopupListView listPopupWindow = ((PopupHolder) this.target).dropDownList;
                    if (listPopupWindow != null) {
                        listPopupWindow.setListSelectionHidden(false);
                        break;
                    }
                }
                break;
            default:
                ((SearchView) this.target).n(position);
                break;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        // No mode reacts when nothing is selected.
    }
}

package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/**
 * A list shown in a popup window, with the task that dismisses it after a long press.
 */
public final class PopupHolder {
    public final PopupWindow popupWindow;
    public final PopupListView dropDownList;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PopupDismissTask dismissTask = new PopupDismissTask(this);

    public PopupHolder(Context context) {
        this.dropDownList = new PopupListView(context);
        this.popupWindow = new PopupWindow(this.dropDownList);
        this.dropDownList.setOnTouchListener(new PopupTouchListener(this));
    }
}

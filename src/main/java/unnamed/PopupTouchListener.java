/*
 * Touch listener that arms the holder's dismiss task when a press lands inside a showing popup,
 * and cancels it on release. A press held for 250 ms lets the task run, while an earlier release
 * removes it. Returning false lets the view go on handling the touch itself.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final PopupHolder owner;

    public PopupTouchListener(PopupHolder popupHolder) {
        this.owner = popupHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PopupHolder popupHolder = this.owner;
        PopupDismissTask dismissTask = popupHolder.dismissTask;
        Handler handler = popupHolder.handler;
        PopupWindow popupWindow = popupHolder.popupWindow;
        // Coordinates are relative to the touched view, truncated to whole pixels and checked
        // against the popup's width and height.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
            handler.postDelayed(dismissTask, 250L);
        } else if (action == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(dismissTask);
        }
        return false;
    }
}

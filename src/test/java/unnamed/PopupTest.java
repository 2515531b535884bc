/*
 * Checks the popup: a down touch on the list starts a 250 ms timer that dismisses the window
 * unless an up touch comes first or the touch is at the window's far edge, and
 * ItemSelectionHandler shows the selection again for a real row or, in kind 1, copies a chosen
 * suggestion into a SearchView query.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static java.time.Duration.ofMillis;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.widget.SearchView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    PopupHolder shown() {
        PopupHolder h = new PopupHolder(act);
        h.popupWindow.setWidth(100);
        h.popupWindow.setHeight(100);
        h.popupWindow.showAtLocation(act.getWindow().getDecorView(), 0, 0, 0);
        return h;
    }

    static void touch(PopupHolder h, int action, float at) {
        // Calls the listener directly with a synthetic event at (at, at), as if on the list.
        new PopupTouchListener(h).onTouch(h.dropDownList, obtain(0, 0, action, at, at, 0));
    }

    @Test public void longPressDismisses() {
        PopupHolder h = shown();
        touch(h, ACTION_DOWN, 10);
        shadowOf(getMainLooper()).idleFor(ofMillis(249));
        assertTrue(h.popupWindow.isShowing());
        // Dismissal happens exactly at 250 ms: still shown at 249, gone one ms later.
        shadowOf(getMainLooper()).idleFor(ofMillis(1));
        assertFalse(h.popupWindow.isShowing());
    }

    @Test public void releaseOrOutsideKeeps() {
        PopupHolder h = shown(), o = shown();
        touch(h, ACTION_DOWN, 10);
        touch(h, ACTION_UP, 10);
        // A down at (100, 100) on a 100 by 100 window starts no timer for o.
        touch(o, ACTION_DOWN, 100);
        shadowOf(getMainLooper()).idleFor(ofMillis(500));
        assertTrue(h.popupWindow.isShowing() && o.popupWindow.isShowing());
    }

    @Test public void itemSelection() {
        PopupHolder h = new PopupHolder(act);
        h.dropDownList.listSelectionHidden = true;
        ItemSelectionHandler s = new ItemSelectionHandler(h, 0);
        // Position -1 means no row, so the selection stays hidden.
        s.onItemSelected(null, null, -1, 0);
        assertTrue(h.dropDownList.listSelectionHidden);
        s.onItemSelected(null, null, 2, 0);
        assertFalse(h.dropDownList.listSelectionHidden);
        SearchView v = new SearchView(act);
        v.suggestions = List.of("a", "b");
        new ItemSelectionHandler(v, 1).onItemSelected(null, null, 1, 0);
        assertEquals("b", v.query);
    }
}

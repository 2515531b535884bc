/*
 * Defers one DrmSessionEventListener notification as a Runnable. It captures a dispatcher, a
 * listener and an action code, and run passes the dispatcher and listener to one of four static
 * EventDispatcher methods picked by that code.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {

    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;
    /**
     * Values 0, 1 and 2 each select their own dispatcher method, and any other value falls through
     * to b.
     */
    public final int action;

    public DrmEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int action) {
        this.action = action;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int action = this.action;
        DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
        DrmSessionEventListener listener = this.listener;
        // Every branch passes the same dispatcher-listener pair, so the action code alone decides
        // which callback fires.
        switch (action) {
            case 0:
                DrmSessionEventListener.EventDispatcher.f(dispatcher, listener);
                break;
            case 1:
                DrmSessionEventListener.EventDispatcher.a(dispatcher, listener);
                break;
            case 2:
                DrmSessionEventListener.EventDispatcher.d(dispatcher, listener);
                break;
            default:
                DrmSessionEventListener.EventDispatcher.b(dispatcher, listener);
        }
    }
}

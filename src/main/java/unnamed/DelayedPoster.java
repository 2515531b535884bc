/*
 * Runnable that, when run, schedules the owner's task on the owner's handler after a delay chosen
 * by mode: 2000 ms for mode 0 and 3000 ms for any other mode. The handler is read at run time, so
 * a handler that is null at that moment means nothing is scheduled.
 */
package unnamed;

import android.os.Handler;

public final class DelayedPoster implements Runnable {

    public final int mode;
    public final HandlerHost owner;
    public final Task task;

    public DelayedPoster(HandlerHost owner, Task task, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Handler handler = this.owner.handler;
                if (handler != null) {
                    handler.postDelayed(this.task, 2000L);
                    return;
                }
                return;
            default:
                Handler handler2 = this.owner.handler;
                if (handler2 != null) {
                    handler2.postDelayed(this.task, 3000L);
                    return;
                }
                return;
        }
    }
}

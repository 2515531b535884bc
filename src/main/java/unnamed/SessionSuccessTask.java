/*
 * Wraps a SuccessCallback in a Runnable, so that whoever runs it later, on whatever thread,
 * delivers the success.
 */
package unnamed;

/** Kind 0: tells the callback that the session was registered. */
public final class SessionSuccessTask implements Runnable {
    public final SuccessCallback callback;
    public final int kind;

    public SessionSuccessTask(SuccessCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds other than 0 run nothing.
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                return;
        }
    }
}

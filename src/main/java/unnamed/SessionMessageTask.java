package unnamed;

/**
 * Tells a SessionListener why its session was not registered: kind 0 an update is required and
 * text is the download link, kind 1 text is the failure message.
 */
public final class SessionMessageTask implements Runnable {
    public final SessionListener listener;
    public final String text;
    public final int kind;

    public SessionMessageTask(SessionListener listener, String text, int kind) {
        this.listener = listener;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.invoke(true, this.text);
                return;
            case 1:
                this.listener.invoke(false, this.text);
                return;
        }
    }
}

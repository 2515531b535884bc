package unnamed;

/**
 * Tells an extraction callback that it gets no result, and why: 0 the video data could not be
 * read, 1 the player did not get ready in time, 2 the wait for it was interrupted.
 */
public final class ErrorNotifier implements Runnable {
    public final TwoArgFunction callback;
    public final int reason;

    public ErrorNotifier(TwoArgFunction callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public final void run() {
        switch (this.reason) {
            case 0:
                this.callback.invoke(null, "تعذرت قراءة بيانات الفيديو.");
                return;
            case 1:
                this.callback.invoke(null, "انتهت مهلة تهيئة المشغل. حاول مجدداً.");
                return;
            case 2:
                this.callback.invoke(null, "توقفت تهيئة المشغل. حاول مجدداً.");
                return;
        }
    }
}

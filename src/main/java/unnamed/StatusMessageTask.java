/*
 * Runnable that hands one fixed Arabic status message, chosen by kind, to the callback. Kind 0
 * reports a player update, 1 the extraction of video data and 2 a first-time player setup; any
 * other kind gives a general loading message.
 */
package unnamed;

public final class StatusMessageTask implements Runnable {
    public final int kind;
    public final StatusCallback callback;

    public StatusMessageTask(StatusCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.invoke("جاري تحديث المشغل يرجى الانتظار قليلا  ...");
                return;
            case 1:
                this.callback.invoke("جاري استخراج بيانات الفيديو يرجى الانتظار بضع ثواني ...");
                return;
            case 2:
                this.callback.invoke("جاري تهيئة المشغل...\nأول مرة فقط");
                return;
            default:
                this.callback.invoke("جاري التحميل...");
                return;
        }
    }
}

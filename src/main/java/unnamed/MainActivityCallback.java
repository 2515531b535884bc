/*
 * Function1 callback for MainActivity whose constructor picks one of two behaviours, told apart by
 * the argument order. Kind 0 passes the integer result, callback id and payload to
 * MainActivity.postNoteSaveResult and returns what it returns. Kind 1 acts only on a positive note
 * id: it escapes the payload and posts a RunOnUiRunnable to the UI thread, then returns Unit.
 */
package unnamed;

import com.pelsavo.secureplayer.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainActivityCallback implements Function1 {

    public final int kind;
    public final int callbackId;

    public final MainActivity activity;
    public final String payload;

    public MainActivityCallback(MainActivity activity, int callbackId, String payload) {
        this.kind = 0;
        this.activity = activity;
        this.callbackId = callbackId;
        this.payload = payload;
    }

    public MainActivityCallback(String payload, MainActivity activity, int callbackId) {
        this.kind = 1;
        this.payload = payload;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                // The result must be an Integer, or the cast throws ClassCastException.
                return MainActivity.postNoteSaveResult(this.activity, this.callbackId, ((Integer) result).intValue(), this.payload);
            default:
                int noteId = ((Integer) result).intValue();
                // A note id of zero or below posts nothing. Backslashes are doubled before quotes
                // and line breaks are escaped, so the added backslashes are not doubled again; for
                // example, a"b becomes a\"b.
                if (noteId > 0) {
                    // escape the payload for use inside a JavaScript string literal
                    String escapedPayload = StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(this.payload, "\\", "\\\\"), "\"", "\\\""), "\n", "\\n"), "\r", "\\r");
                    MainActivity mainActivity = this.activity;
                    mainActivity.runOnUiThread(new RunOnUiRunnable(mainActivity, this.callbackId, noteId, escapedPayload, 1));
                }
                return Unit.INSTANCE;
        }
    }
}

package unnamed;

import com.pelsavo.secureplayer.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The constructor sets the kind. Kind 0 forwards the result to postNoteSaveResult, and kind 1
 * posts the escaped payload to the UI thread.
 */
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
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                return MainActivity.postNoteSaveResult(this.activity, this.callbackId, intValue, this.payload);
            default:
                int intValue2 = ((Integer) obj).intValue();
                // Zero or negative results do nothing.
                if (intValue2 > 0) {
                    // escape the payload for use inside a JavaScript string literal
                    String str = StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(this.payload, "\\", "\\\\"), "\"", "\\\""), "\n", "\\n"), "\r", "\\r");
                    MainActivity mainActivity = this.activity;
                    mainActivity.runOnUiThread(new RunOnUiRunnable(mainActivity, this.callbackId, intValue2, str, 1));
                }
                return Unit.INSTANCE;
        }
    }
}

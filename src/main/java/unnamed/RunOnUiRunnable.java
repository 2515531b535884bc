package unnamed;

import com.pelsavo.secureplayer.MainActivity;

/**
 * Kind 1: tells the player page that the note of callbackId was saved as result, with its text
 * already escaped for a JavaScript string.
 */
public final class RunOnUiRunnable implements Runnable {
    public final MainActivity activity;
    public final int callbackId;
    public final int result;
    public final String escapedText;
    public final int kind;

    public RunOnUiRunnable(MainActivity activity, int callbackId, int result, String escapedText, int kind) {
        this.activity = activity;
        this.callbackId = callbackId;
        this.result = result;
        this.escapedText = escapedText;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                this.activity.runJs("onNoteSaved(" + this.callbackId + ", " + this.result + ", \"" + this.escapedText + "\")");
                return;
        }
    }
}

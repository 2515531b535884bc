package unnamed;

import com.pelsavo.secureplayer.MainActivity;

/**
 * Kind 1: tells the player page that the note at time was deleted.
 */
public final class NoteDeleteCallback implements Runnable {
    public final MainActivity activity;
    public final int time;
    public final int kind;

    public NoteDeleteCallback(MainActivity activity, int time, int kind) {
        this.activity = activity;
        this.time = time;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                this.activity.runJs("onNoteDeleted(" + this.time + ")");
                return;
        }
    }
}

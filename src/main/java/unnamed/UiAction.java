/*
 * Runnable that applies one answered-state change for a question both to the activity's in-memory
 * id set and to a stored flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavo.secureplayer.MainActivity;

/**
 * Remembers (action 8) or forgets (action 9) that the user answered a question, in memory and in
 * the video_questions preferences.
 */
public final class UiAction implements Runnable {
    public final MainActivity activity;
    public final int action;
    public final String questionId;

    public UiAction(MainActivity activity, int action, String questionId) {
        this.activity = activity;
        this.action = action;
        this.questionId = questionId;
    }

    @Override
    public final void run() {
        String userId = this.activity.getUserId();
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("video_questions", Context.MODE_PRIVATE).edit();
        // The key is built from both the user id and the question id, so each user's answer to the
        // same question is stored apart.
        String key = ErrorMessages.join("q_answered_", userId, "_", this.questionId);
        // Each case changes memory and preferences together, and apply writes asynchronously; any
        // other action changes nothing, though an editor is still opened.
        switch (this.action) {
            case 8:
                this.activity.getAnsweredQuestionIds().add(this.questionId);
                editor.putBoolean(key, true).apply();
                return;
            case 9:
                this.activity.getAnsweredQuestionIds().remove(this.questionId);
                editor.remove(key).apply();
                return;
        }
    }
}

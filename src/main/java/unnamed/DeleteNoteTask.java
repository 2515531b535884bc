package unnamed;

import org.json.JSONObject;

/**
 * Deletes the user's note at time (seconds into the video); the callback runs on the main thread
 * once the platform confirms.
 */
public final class DeleteNoteTask implements Runnable {
    public final int time;
    public final String userId;
    public final String key;
    public final String baseUrl;
    public final NoteDeleteCallback callback;

    public DeleteNoteTask(int time, String userId, String key, String baseUrl, NoteDeleteCallback callback) {
        this.time = time;
        this.userId = userId;
        this.key = key;
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            JSONObject body = new JSONObject();
            body.put("note_time", this.time);
            JSONObject answer = NoteRepository.postSigned(this.baseUrl, "api/secure-player/delete-video-note", String.valueOf(this.time), this.userId, this.key, body);
            if (Checks.areEqual(answer.optString("status"), "success")) {
                NoteRepository.handler.post(this.callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

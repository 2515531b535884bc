package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Signed requests to the platform's secure-player API, run on executor, with results posted to
 * the main thread through handler.
 */
public final class NoteRepository {
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private NoteRepository() {}

    /** HMAC-SHA256 of message under key, as lowercase hex. */
    public static String sign(String message, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(TextCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(TextCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** base and path joined with exactly one slash between them. */
    public static String buildUrl(String base, String path) {
        String start = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return start + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Posts body as JSON, with user_id, timestamp and the signature of "id|userId|timestamp"
     * added, and returns the answer, whatever its status code.
     */
    public static JSONObject postSigned(String baseUrl, String path, String id, String userId, String key, JSONObject body) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        body.put("user_id", userId);
        body.put("timestamp", timestamp);
        body.put("signature", sign(id + "|" + userId + "|" + timestamp, key));
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl(baseUrl, path)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(TextCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
            try (Reader reader = new InputStreamReader(in, TextCharsets.UTF_8)) {
                return new JSONObject(StreamReaders.readText(reader));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Saves a note at time (seconds into the video) and calls callback, on the executor, with the
     * new note's id, or 0 when it was not saved.
     */
    public static void saveNoteRemote(int time, Function1 callback, String baseUrl, String fileId, String userId, String contentHtml, String key) {
        executor.execute(() -> {
            int noteId = 0;
            try {
                JSONObject body = new JSONObject();
                body.put("file_id", fileId);
                body.put("note_time", time);
                body.put("content", contentHtml);
                JSONObject answer = postSigned(baseUrl, "api/secure-player/save-video-note", fileId, userId, key, body);
                if (Checks.areEqual(answer.optString("status"), "success")) {
                    noteId = answer.optInt("note_id", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.invoke(noteId);
        });
    }
}

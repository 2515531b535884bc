/*
 * Runs one of three jobs, chosen by the constructor that built it, and keeps their arguments in
 * shared generic fields whose meaning depends on the mode. Mode 0 signs the user id, the hardware
 * id and a timestamp in seconds with a secret key, then POSTs them as JSON to the
 * session-registration endpoint. It posts the outcome to NoteRepository.handler: an
 * update-required message, a success callback, a server message, an HTTP-error message or the
 * thrown exception. Mode 1 hands its arguments to MainActivity.startYoutubePlayback, and mode 2
 * hands them to VideoExtractor.resolveStreams.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.pelsavo.secureplayer.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class SecureSessionTask implements Runnable {

    /**
     * The meaning of each field follows the mode: in mode 2, userId carries the cache key and hwid
     * the video URL, and firstArg through fourthArg also change roles with each constructor.
     */
    public final String userId;
    public final String hwid;
    public final int mode;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Mode 0 does blocking HTTP, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. Every outcome is posted to NoteRepository.handler.
     */
    public SecureSessionTask(String userId, String hwid, String secretKey, String baseUrl, SessionListener listener, SuccessCallback onSuccess) {
        // Mode 0 layout: firstArg is the secret key, secondArg the base URL, thirdArg the
        // SessionListener and fourthArg the success callback.
        this.mode = 0;
        this.userId = userId;
        this.hwid = hwid;
        this.firstArg = secretKey;
        this.secondArg = baseUrl;
        this.thirdArg = listener;
        this.fourthArg = onSuccess;
    }

    public SecureSessionTask(MainActivity activity, String userId, LinkedHashMap qualityMap, String hwid, LinkedHashMap headers, String maxQuality) {
        // Mode 1 keeps the activity in secondArg and the maximum quality in firstArg, and run
        // casts them back in the constructor's parameter order.
        this.mode = 1;
        this.secondArg = activity;
        this.userId = userId;
        this.thirdArg = qualityMap;
        this.hwid = hwid;
        this.fourthArg = headers;
        this.firstArg = maxQuality;
    }

    public SecureSessionTask(InfoCache infoCache, String cacheKey, Context context, String videoUrl, StatusCallback onStatus, TwoArgFunction onResolved) {
        this.mode = 2;
        this.firstArg = infoCache;
        this.userId = cacheKey;
        this.secondArg = context;
        this.hwid = videoUrl;
        this.thirdArg = onStatus;
        this.fourthArg = onResolved;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Registers the player session with the server and reports the outcome on the handler
                String userId = this.userId;
                String hwid = this.hwid;
                String secretKey = (String) this.firstArg;
                String baseUrl = (String) this.secondArg;
                SessionListener listener = (SessionListener) this.thirdArg;
                SuccessCallback onSuccess = (SuccessCallback) this.fourthArg;
                Handler handler = NoteRepository.handler;
                try {
                    // The timestamp is in whole seconds, and the same string is both signed and
                    // sent in the body, so the server can recompute the signature from the
                    // request.
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    // The signed payload joins the three values with pipes; e.g. u1, h1 and 123
                    // give "u1|h1|123".
                    String signature = NoteRepository.sign(userId + "|" + hwid + "|" + timestamp, secretKey);
                    String url = NoteRepository.buildUrl(baseUrl, "api/secure-player/register-session");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // Both timeouts are 10 seconds; a timeout throws and lands in the outer catch,
                    // which posts code 9.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpURLConnection.setRequestProperty("Accept", "application/json");
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("user_id", userId);
                    requestBody.put("hwid", hwid);
                    requestBody.put("timestamp", timestamp);
                    requestBody.put("signature", signature);
                    requestBody.put("build_time", 1786036236L);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    String bodyText = requestBody.toString();
                    // The body is encoded as UTF-8 to match the charset declared in Content-Type.
                    byte[] bytes = bodyText.getBytes(StandardCharsets.UTF_8);
                    outputStream.write(bytes);
                    outputStream.flush();
                    outputStream.close();
                    // getResponseCode sends the request and blocks until the status arrives, which
                    // is why this mode must run off the main thread.
                    int responseCode = httpURLConnection.getResponseCode();
                    // Only a 200 response is parsed as a JSON result; every other status takes the
                    // error-body path below.
                    if (responseCode == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, TextCharsets.UTF_8), 8192);
                        String text;
                        try {
                            text = StreamReaders.readText(reader);
                        } catch (Throwable t) {
                            // The reader is closed with the original throwable passed along, and
                            // that throwable is then rethrown to the outer catch.
                            CloseUtils.closeFinally(reader, t);
                            throw t;
                        }
                        reader.close();
                        inputStream.close();
                        JSONObject response = new JSONObject(text);
                        String status = response.optString("status");
                        // An UPDATE_REQUIRED error sends its download link (empty if absent) to
                        // the listener as kind 0; any other non-success status sends the server
                        // message, or the fallback text, as kind 1.
                        if (Checks.areEqual(status, "error") && Checks.areEqual(response.optString("message"), "UPDATE_REQUIRED")) {
                            String downloadLink = response.optString("download_link", "");
                            handler.post(new SessionMessageTask(listener, downloadLink, 0));
                        } else if (Checks.areEqual(status, "success")) {
                            handler.post(new SessionSuccessTask(onSuccess, 0));
                        } else {
                            String errorMessage = response.optString("message", "فشل التحقق من هوية المشغل.");
                            handler.post(new SessionMessageTask(listener, errorMessage, 1));
                        }
                        httpURLConnection.disconnect();
                        return;
                    }
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    // An error status may come without an error stream, so the normal input stream
                    // is tried instead; if that call throws, the outer catch handles it.
                    if (errorStream == null) {
                        errorStream = httpURLConnection.getInputStream();
                    }
                    String errorText = "";
                    if (errorStream != null) {
                        BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream, TextCharsets.UTF_8), 8192);
                        try {
                            errorText = StreamReaders.readText(errorReader);
                        } catch (Throwable t) {
                            CloseUtils.closeFinally(errorReader, t);
                            throw t;
                        }
                        errorReader.close();
                    }
                    if (errorStream != null) {
                        errorStream.close();
                    }
                    // ValueHolder lets the chosen message be replaced inside the try and then
                    // handed to the posted task.
                    ValueHolder message = new ValueHolder();
                    message.value = "حدث خطأ غير معروف أثناء التحقق من المشغل الآمن.";
                    try {
                        if (errorText.length() > 0) {
                            // A body that starts with { after trimming is read as JSON and its
                            // message field is used, keeping the fallback if the field is absent;
                            // the one recognised server error text gets a specific message;
                            // anything else keeps the generic fallback.
                            if (StringHelper.startsWith(StringHelper.trim(errorText).toString(), "{", false)) {
                                message.value = new JSONObject(errorText).optString("message", (String) message.value);
                            } else if (StringHelper.contains(errorText, "Target class [App\\Http\\Controllers\\Api\\SecurePlayerController] does not exist")) {
                                message.value = "خطأ داخلي بالمنصة: لم يتم العثور على متحكم المشغل الآمن.";
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON is only logged, so the fallback message is still posted.
                        e.printStackTrace();
                    }
                    // ResultDispatcher gets code 8 here and code 9 for thrown exceptions, each
                    // together with the listener and its payload.
                    handler.post(new ResultDispatcher(8, listener, message));
                    httpURLConnection.disconnect();
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    handler.post(new ResultDispatcher(9, listener, exception));
                    return;
                }
            case 1:
                // Fields are cast back in the mode 1 constructor's parameter order.
                MainActivity.startYoutubePlayback((MainActivity) this.secondArg, this.userId, (LinkedHashMap) this.thirdArg, this.hwid, (LinkedHashMap) this.fourthArg, (String) this.firstArg);
                return;
            default:
                VideoExtractor.resolveStreams((InfoCache) this.firstArg, this.userId, (Context) this.secondArg, this.hwid, (StatusCallback) this.thirdArg, (TwoArgFunction) this.fourthArg);
                return;
        }
    }
}

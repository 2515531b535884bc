/*
 * Runs one of five jobs on whatever thread executes it, chosen by taskType, with the job's inputs
 * held in five untyped argument fields. Case 0 passes the five arguments straight to
 * DefaultAudioSink.a. Cases 1 to 3 each send a signed JSON POST for notes, questions or progress
 * to an endpoint under the given base URL, keep the answer only when the response is 200 with
 * status "success", and then post the result to a listener through NoteRepository.handler. Every
 * other taskType sends a form-encoded session request and hands the payload, secret key and error
 * message to a SessionRunnable on the same handler.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Handler;

import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SecureRequestTask implements Runnable {
    /**
     * The five arguments are cast to a different type in each case of run, so the caller must pass
     * them in the order that case reads them; a wrong type throws ClassCastException before any
     * try block is reached.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;

    @Override
    public final void run() {
        // Only 0 to 3 have their own cases; any other taskType, negative ones included, runs the
        // session request in default.
        switch (this.taskType) {
            case 0: {
                DefaultAudioSink.a((AudioTrack) this.firstArg, (AudioSink.Listener) this.secondArg, (Handler) this.thirdArg, (AudioSink.AudioTrackConfig) this.fourthArg, (ConditionVariable) this.fifthArg);
                return;
            }
            case 1: {
                // Order for this case: file id, user id, signing key, base URL, then the listener.
                final String fileId = (String) this.firstArg;
                final String userId = (String) this.secondArg;
                final String key = (String) this.thirdArg;
                final String baseUrl = (String) this.fourthArg;
                final ResultListener listener = (ResultListener) this.fifthArg;
                final StringHolder resultText = new StringHolder();
                try {
                    // Whole seconds since the epoch, for example 12345678 ms / 1000 = 12345.
                    final String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    // The signed text joins the three values with '|', for example "f1|u7|12345";
                    // the same three values are also sent as separate body fields, so changing the
                    // order or separator here changes what the signature covers.
                    String message = fileId + "|" + userId + "|" + timestamp;
                    final String signature = NoteRepository.sign(message, key);
                    final String apiUrl = NoteRepository.buildUrl(baseUrl, "api/secure-player/get-video-notes");

                    final HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
                    connection.setRequestMethod("POST");
                    // A connect or read that takes longer than 10 seconds throws, is caught below,
                    // and leaves resultText at its initial value.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    connection.setRequestProperty("Accept", "application/json");

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("file_id", fileId);
                    jsonBody.put("user_id", userId);
                    jsonBody.put("timestamp", timestamp);
                    jsonBody.put("signature", signature);

                    // The body is written as UTF-8 bytes, and the stream is closed before the
                    // response code is read.
                    OutputStream os = connection.getOutputStream();
                    String bodyText = jsonBody.toString();
                    byte[] input = bodyText.getBytes(StandardCharsets.UTF_8);
                    os.write(input);
                    os.flush();
                    os.close();

                    // Any status other than 200 skips reading the response, but the listener is
                    // still posted below with the empty holder.
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        Reader isr = new InputStreamReader(is, TextCharsets.UTF_8);
                        BufferedReader br = new BufferedReader(isr, 8192);
                        String payload;
                        try {
                            payload = StreamReaders.readText(br);
                        } catch (Throwable readError) {
                            // Close the reader without hiding the original failure
                            CloseUtils.closeFinally(br, readError);
                            throw readError;
                        }

                        // These closes run only when reading succeeds; a failed read is closed in
                        // the catch above.
                        br.close();
                        is.close();
                        JSONObject json = new JSONObject(payload);
                        // optString returns an empty string when "status" is missing, so such a
                        // response counts as a failure.
                        if (Checks.areEqual(json.optString("status"), "success")) {
                            // The whole response object is stored as re-serialized JSON text, not
                            // a single field from it.
                            resultText.value = json.toString();
                        }
                    }
                    connection.disconnect();
                } catch (Exception err) {
                    // Network, HTTP and JSON errors are logged and swallowed, so the post below
                    // still runs and the listener learns of failure only from an unset holder.
                    err.printStackTrace();
                }
                // Posting through NoteRepository.handler makes the listener run on that handler's
                // thread rather than on this one; code 11 is passed to ResultDispatcher together
                // with the listener and the holder.
                NoteRepository.handler.post(new ResultDispatcher(11, listener, resultText));
                return;
            }
            case 2: {
                // Same argument order as case 1, but this case asks the questions endpoint.
                String fileId = (String) this.firstArg;
                String currentUserId = (String) this.secondArg;
                String fileKey = (String) this.thirdArg;
                String fileBaseUrl = (String) this.fourthArg;
                ResultListener fileListener = (ResultListener) this.fifthArg;
                StringHolder questionsHolder = new StringHolder();

                try {
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    String message = fileId + "|" + currentUserId + "|" + timestamp;
                    String signature = NoteRepository.sign(message, fileKey);
                    String questionsUrl = NoteRepository.buildUrl(fileBaseUrl, "api/secure-player/file-questions");

                    HttpURLConnection connection = (HttpURLConnection) new URL(questionsUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    connection.setRequestProperty("Accept", "application/json");
                    JSONObject body = new JSONObject();
                    body.put("file_id", fileId);
                    body.put("user_id", currentUserId);
                    body.put("timestamp", timestamp);
                    body.put("signature", signature);
                    OutputStream os = connection.getOutputStream();
                    String bodyText = body.toString();
                    byte[] bytes = bodyText.getBytes(StandardCharsets.UTF_8);
                    os.write(bytes);
                    os.flush();
                    os.close();
                    // A non-200 status leaves questionsHolder unset, which is not the same as the
                    // "[]" given for a successful answer with no questions.
                    if (connection.getResponseCode() == 200) {
                        InputStream stream = connection.getInputStream();
                        Reader streamReader = new InputStreamReader(stream, TextCharsets.UTF_8);
                        BufferedReader reader = new BufferedReader(streamReader, 8192);
                        String messagePayload;
                        try {
                            messagePayload = StreamReaders.readText(reader);
                        } catch (Throwable readError) {
                            CloseUtils.closeFinally(reader, readError);
                            throw readError;
                        }
                        reader.close();
                        stream.close();
                        JSONObject response = new JSONObject(messagePayload);
                        if (Checks.areEqual(response.optString("status"), "success")) {
                            JSONArray questions = response.optJSONArray("questions");
                            // A success response without a "questions" array gives "[]", so on
                            // success the holder always contains JSON array text.
                            questionsHolder.value = questions != null ? questions.toString() : "[]";
                        }
                    }
                    connection.disconnect();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Code 10 goes to ResultDispatcher for this result.
                NoteRepository.handler.post(new ResultDispatcher(10, fileListener, questionsHolder));
                return;
            }
            case 3: {
                final String fileIdArg = (String) this.firstArg;
                final String userArg = (String) this.secondArg;
                final String keyArg = (String) this.thirdArg;
                final String baseArg = (String) this.fourthArg;
                final ResultListener resultListener = (ResultListener) this.fifthArg;
                // The holder stays at its initial value unless a success response arrives.
                final IntHolder savedTime = new IntHolder();
                try {
                    String currentTimestamp = String.valueOf(System.currentTimeMillis() / 1000L);

                    String message = fileIdArg + "|" + userArg + "|" + currentTimestamp;
                    String signature = NoteRepository.sign(message, keyArg);

                    final String fullProgressUrl = NoteRepository.buildUrl(baseArg, "api/secure-player/get-video-progress");

                    HttpURLConnection httpConn = (HttpURLConnection) new URL(fullProgressUrl).openConnection();
                    httpConn.setRequestMethod("POST");
                    // Progress uses 5-second timeouts, half those of the other requests.
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);
                    httpConn.setDoOutput(true);
                    httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpConn.setRequestProperty("Accept", "application/json");

                    final JSONObject requestBody = new JSONObject();
                    requestBody.put("file_id", fileIdArg);
                    requestBody.put("user_id", userArg);
                    requestBody.put("timestamp", currentTimestamp);
                    requestBody.put("signature", signature);

                    OutputStream osProgress = httpConn.getOutputStream();
                    String jsonText = requestBody.toString();
                    byte[] dataBytes = jsonText.getBytes(StandardCharsets.UTF_8);
                    osProgress.write(dataBytes);
                    osProgress.flush();
                    osProgress.close();

                    if (httpConn.getResponseCode() == 200) {
                        InputStream is = httpConn.getInputStream();
                        Reader reader = new InputStreamReader(is, TextCharsets.UTF_8);
                        BufferedReader br = new BufferedReader(reader, 8192);
                        String progressText;
                        try {
                            progressText = StreamReaders.readText(br);
                        } catch (Throwable readError) {
                            CloseUtils.closeFinally(br, readError);
                            throw readError;
                        }
                        br.close();
                        is.close();
                        JSONObject response = new JSONObject(progressText);
                        if (Checks.areEqual(response.optString("status"), "success")) {
                            // optInt gives 0 when "progress" is missing or cannot be read as a
                            // number, so a success response can still produce 0.
                            savedTime.value = response.optInt("progress", 0);
                        }
                    }
                    httpConn.disconnect();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Code 7 goes to ResultDispatcher for the progress result.
                NoteRepository.handler.post(new ResultDispatcher(7, resultListener, savedTime));
                return;
            }
            default: {
                // The argument order differs here: base URL first, then token, user id, hwid, and
                // the SessionRequest last.
                String sessionBaseUrl = (String) this.firstArg;
                String token = (String) this.secondArg;
                String sessionUserId = (String) this.thirdArg;
                String hwid = (String) this.fourthArg;
                SessionRequest sessionRequest = (SessionRequest) this.fifthArg;
                // On success payloadHolder and apiKeyHolder are set and errorMessageHolder is not;
                // on every failure path only errorMessageHolder is set.
                StringHolder payloadHolder = new StringHolder();
                StringHolder apiKeyHolder = new StringHolder();
                StringHolder errorMessageHolder = new StringHolder();
                try {
                    String sessionUrl = NoteRepository.buildUrl(sessionBaseUrl, "api/secure-player/get-session-payload");

                    HttpURLConnection connection = (HttpURLConnection) new URL(sessionUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    // This request is form-encoded and carries no timestamp or signature, unlike
                    // cases 1 to 3.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Accept", "application/json");

                    // Each value is URL-encoded, so for example "a b&c" is sent as "a+b%26c" and
                    // an '&' inside a value cannot split a field; a null value makes encode throw,
                    // and the outer catch turns that into an error message.
                    String formBody = "token=" + URLEncoder.encode(token, "UTF-8") + "&user_id=" + URLEncoder.encode(sessionUserId, "UTF-8") + "&hwid=" + URLEncoder.encode(hwid, "UTF-8");

                    OutputStream outputStream = connection.getOutputStream();
                    byte[] bytes = formBody.getBytes(StandardCharsets.UTF_8);
                    outputStream.write(bytes);
                    outputStream.flush();
                    outputStream.close();
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream is = connection.getInputStream();
                        Reader r = new InputStreamReader(is, TextCharsets.UTF_8);
                        BufferedReader br = new BufferedReader(r, 8192);
                        String messagePayload;
                        try {
                            messagePayload = StreamReaders.readText(br);
                        } catch (Throwable readError) {
                            CloseUtils.closeFinally(br, readError);
                            throw readError;
                        }
                        br.close();
                        is.close();
                        JSONObject body = new JSONObject(messagePayload);
                        if (Checks.areEqual(body.optString("status"), "success")) {
                            payloadHolder.value = body.optString("payload");
                            apiKeyHolder.value = body.optString("secret_key");
                        } else {
                            // The server's "message" is used when present, otherwise a fixed
                            // Arabic fallback text.
                            errorMessageHolder.value = body.optString("message", "فشل جلب بيانات الجلسة.");
                        }
                    } else {
                        // The error stream can be null when the server sent no body, so the input
                        // stream is tried next, which throws for an error status of 400 or more.
                        InputStream errBody = connection.getErrorStream();
                        if (errBody == null && responseCode < 400) {
                            errBody = connection.getInputStream();
                        }
                        String payload;
                        // With no stream at all, the payload stays empty and the JSON step below
                        // is skipped.
                        if (errBody == null) {
                            payload = "";
                        } else {
                            Reader r = new InputStreamReader(errBody, TextCharsets.UTF_8);
                            BufferedReader bufferedReader = new BufferedReader(r, 8192);
                            try {
                                payload = StreamReaders.readText(bufferedReader);
                            } catch (Throwable readError) {
                                CloseUtils.closeFinally(bufferedReader, readError);
                                throw readError;
                            }
                            bufferedReader.close();
                        }
                        if (errBody != null) {
                            errBody.close();
                        }
                        // The generic message is set first so that it remains when the body is
                        // empty, is not JSON, or has no "message".
                        errorMessageHolder.value = "فشل الاتصال بالمنصة.";
                        // The error body may carry a JSON message from the server
                        try {
                            // Only a body whose trimmed text begins with '{' is parsed; an HTML
                            // error page starting with '<' keeps the generic message.
                            if (payload.length() > 0 && StringHelper.startsWith(StringHelper.trim(payload).toString(), "{", false)) {
                                JSONObject errJson = new JSONObject(payload);
                                errorMessageHolder.value = errJson.optString("message", errorMessageHolder.value);
                            }
                        } catch (Exception parseError) {
                            parseError.printStackTrace();
                        }
                    }
                    connection.disconnect();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // getMessage can be null; the value is passed to ErrorMessages.concat as it
                    // is, to be joined to the fixed text that suggests checking the internet
                    // connection.
                    String errorDetail = exception.getMessage();
                    errorMessageHolder.value = ErrorMessages.concat("فشل الاتصال بالمنصة. تأكد من اتصال الإنترنت وحاول مجدداً.\nتفاصيل: ", errorDetail);
                }
                // The three holders go together to one SessionRunnable with 0, posted on the same
                // handler as the other results.
                NoteRepository.handler.post(new SessionRunnable(sessionRequest, payloadHolder, apiKeyHolder, errorMessageHolder, 0));
                return;
            }
        }
    }

    /**
     * Set once in the constructor; it alone decides which branch of run executes.
     */
    public final int taskType;


    /**
     * taskType comes last; the first five parameters fill the argument fields in order.
     */
    public SecureRequestTask(Object first, Object second, Object third, Object fourth, Object fifth, int taskType) {
        this.taskType = taskType;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
        this.fourthArg = fourth;
        this.fifthArg = fifth;
    }
}

/*
 * Robolectric tests that drive MainActivity against the local platform server started by
 * PlatformTest. They open lessons through deep links, then check the loaded page HTML, the scripts
 * run in the web view, the status text, the JavaScript bridges and the web view client. Two tests
 * first initialise YoutubeDL and check stream selection and the player update task directly. Most
 * tests wait on the main looper until the expected scripts are recorded, and settle after each
 * test lets the background executors drain before the next.
 */
package com.pelsavo.secureplayer;

import static com.pelsavo.secureplayer.Platform.open;
import static com.pelsavo.secureplayer.Platform.page;
import static com.pelsavo.secureplayer.Platform.script;
import static com.pelsavo.secureplayer.Platform.status;
import static com.pelsavo.secureplayer.Platform.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.ExtractResult;
import unnamed.InfoCache;
import unnamed.VideoExtractor;
import unnamed.YoutubeDlUpdateTask;

import com.yausername.youtubedl_android.YoutubeDL;

public class LessonTest extends PlatformTest {
    /**
     * Opens user 7's lesson and returns only after questions, notes and progress have all been
     * pushed to the page, so later assertions see the fully loaded state.
     */
    MainActivity openLesson() throws Exception {
        MainActivity activity = open(platform.link("lesson-token", "7"));
        waitFor(() -> script("setQuestions(") != null && script("setNotes(") != null && script("setProgress(") != null);
        return activity;
    }

    /**
     * Fetches the object that the activity registered in its web view under this JavaScript
     * interface name.
     */
    static Object bridge(MainActivity activity, String name) {
        return shadowOf(activity.webView).getJavascriptInterface(name);
    }

    /**
     * Checks that the page lists sources from the highest quality down and that playback starts,
     * then that a second open reads the cached extraction.
     */
    @Test
    public void streamsAreResolvedOnceAndPlayedUpToTheMaximumQuality() throws Exception {
        MainActivity activity = openLesson();
        String media = platform.url + "/media/101-";
        // The JSON in the page may write / as \/, so those escapes are undone before the literal
        // sources array is matched.
        assertTrue(page(activity).replace("\\/", "/").contains("var sources = [{\"label\":\"480p\",\"url\":\"" + media + "480.mp4\"},{\"label\":\"360p\",\"url\":\""
            + media + "360.mp4\"},{\"label\":\"240p\",\"url\":\"" + media + "240.mp4\"}];"));
        assertTrue(activity.isPlaying());
        assertTrue(script("setQuestions(").contains("\"id\":\"q1\",\"time\":5"));

        // Edits the first file in video_info, so that a reopened page showing 101-360-cached.mp4
        // proves the URLs came from the cache and not from a new extraction.
        File cached = new File(activity.getCacheDir(), "video_info").listFiles()[0];
        Files.writeString(cached.toPath(), Files.readString(cached.toPath()).replace("101-360.mp4", "101-360-cached.mp4"));
        assertTrue(page(openLesson()).contains("101-360-cached.mp4"));
    }

    /**
     * The broken-token lesson is expected to fail extraction, and the status view should show the
     * error prefix with the 404 text.
     */
    @Test
    public void anExtractionFailureIsShown() throws Exception {
        MainActivity activity = open(platform.link("broken-token", "8"));
        waitFor(() -> status(activity) != null && status(activity).startsWith("خطأ: "));
        assertTrue(status(activity).contains("404"));
    }

    @Test
    public void progressIsFetchedAndSaved() throws Exception {
        MainActivity activity = openLesson();
        // A lesson with no saved progress starts at 0; after 42 is saved and reread on reopen, the
        // script carries 42.
        assertEquals("setProgress(0)", script("setProgress("));
        ((PlyrProgressBridge) bridge(activity, "PlyrProgress")).saveProgress(42);
        // saveProgress works on a background executor, so this waits for the save before
        // reopening; otherwise the reopen could fetch the old value.
        Platform.settle();
        openLesson();
        assertEquals("setProgress(42)", script("setProgress("));
    }

    @Test
    public void notesAreSavedListedAndDeleted() throws Exception {
        MainActivity activity = openLesson();
        // Text with quotes and a newline tests escaping both in the onNoteSaved call and in the
        // notes JSON sent on the next open.
        String text = "قال \"مرحبا\"\nثم ذهب";
        ((PlyrNoteBridge) bridge(activity, "PlyrNote")).saveNote(12, Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        waitFor(() -> script("onNoteSaved(") != null);
        // The regex expects the quotes as \" and the newline as \n inside the JavaScript string,
        // with any number as the second argument.
        assertTrue(script("onNoteSaved(").matches("onNoteSaved\\(12, \\d+, \"قال \\\\\"مرحبا\\\\\"\\\\nثم ذهب\"\\)"));

        MainActivity again = openLesson();
        assertTrue(script("setNotes(").contains("\"time\":12,\"content\":\"قال \\\"مرحبا\\\"\\nثم ذهب\""));
        // open cleared the recorded scripts, so this is the only onNoteSaved, and it shows that
        // the arguments pass through unchanged: 30, 9 and x give onNoteSaved(30, 9, "x").
        MainActivity.postNoteSaveResult(again, 30, 9, "x");
        assertEquals("onNoteSaved(30, 9, \"x\")", script("onNoteSaved("));

        ((PlyrNoteBridge) bridge(again, "PlyrNote")).deleteNote(12);
        waitFor(() -> script("onNoteDeleted(") != null);
        assertEquals("onNoteDeleted(12)", script("onNoteDeleted("));
        openLesson();
        assertEquals("setNotes({\"status\":\"success\",\"notes\":[]})", script("setNotes("));
    }

    @Test
    public void anAnsweredQuestionStaysAnsweredUntilReset() throws Exception {
        // Answered state outlives the activity: a second activity for the same user still sees q1
        // answered until resetAnswer clears it.
        PlyrQuestionBridge questions = (PlyrQuestionBridge) bridge(open(platform.link("lesson-token", "7")), "PlyrQuestion");
        assertFalse(questions.isAnswered("q1"));
        questions.onCorrectAnswer("q1");
        assertTrue(questions.isAnswered("q1"));
        PlyrQuestionBridge later = (PlyrQuestionBridge) bridge(open(platform.link("lesson-token", "7")), "PlyrQuestion");
        assertTrue(later.isAnswered("q1"));
        later.resetAnswer("q1");
        assertFalse(later.isAnswered("q1"));
    }

    @Test
    public void exitFinishesTheActivity() {
        MainActivity activity = open(platform.link("lesson-token", "7"));
        ((WebAppInterface) bridge(activity, "Android")).exitApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformLinksStayInsideOthersOpenOutsideAndSslErrorsAreCancelled() {
        MainActivity activity = open(platform.link("lesson-token", "7"));
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // false lets the web view itself load links on the platform's own host.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(platform.url + "/lesson/2")));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(platform.url.replace("127.0.0.1", "127.0.0.10") + "/a")));
        // Discards the intent started by the previous link so that the next read sees the PDF's
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://example.org/a.pdf")));
        // Outside links are handed to the system as an ACTION_VIEW intent carrying the same URL.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/a.pdf", started.getDataString());

        // A one-slot array lets the anonymous handler record that cancel was called.
        boolean[] cancelled = new boolean[1];
        client.onReceivedSslError(activity.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    /**
     * Initialises YoutubeDL and counts down VideoExtractor's init latch, so that extractor calls
     * waiting on that latch can go ahead in tests.
     */
    static Context initialized() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        YoutubeDL.getInstance().init(context);
        VideoExtractor.INSTANCE.getInitLatch().countDown();
        return context;
    }

    /**
     * From cached info, the extractor must pick the 360 mp4 over the 360 webm and the m4a audio
     * over the higher-bitrate opus, skip the m3u8 and DASH formats, and keep only the User-Agent
     * header.
     */
    @Test
    public void extractorPrefers360Mp4AndM4aAudioAndSkipsManifests() throws Exception {
        Context context = initialized();
        InfoCache cache = new InfoCache(new File(context.getCacheDir(), "info"));
        // The info is saved under lesson before resolving, so the extractor works from this JSON
        // rather than from the page URL.
        cache.saveInfo("lesson", "{\"http_headers\": {\"User-Agent\": \"UA\", \"Accept\": \"*\"}, \"formats\": ["
            + "{\"height\": 360, \"ext\": \"webm\", \"vcodec\": \"vp9\", \"acodec\": \"opus\", \"tbr\": 900, \"url\": \"https://v/360.webm\"},"
            + "{\"height\": 360, \"ext\": \"mp4\", \"vcodec\": \"avc1\", \"acodec\": \"mp4a.40.2\", \"tbr\": 300, \"url\": \"https://v/360.mp4\"},"
            + "{\"height\": 480, \"ext\": \"mp4\", \"vcodec\": \"avc1\", \"url\": \"https://v/480.mp4\"},"
            + "{\"height\": 1080, \"vcodec\": \"avc1\", \"url\": \"https://v/1080.m3u8\", \"protocol\": \"m3u8_native\"},"
            + "{\"height\": 720, \"vcodec\": \"avc1\", \"url\": \"https://v/720\", \"protocol\": \"http_dash_segments\"},"
            + "{\"ext\": \"webm\", \"acodec\": \"opus\", \"abr\": 160, \"url\": \"https://a/opus\"},"
            + "{\"ext\": \"m4a\", \"acodec\": \"mp4a.40.2\", \"abr\": 128, \"url\": \"https://a/m4a\"}]}");
        ExtractResult[] result = new ExtractResult[1];
        VideoExtractor.resolveStreams(cache, "lesson", context, "https://v/page", text -> { }, (found, error) -> result[0] = (ExtractResult) found);
        // The result is delivered through the main looper, so the looper is idled before result[0]
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://v/360.mp4", result[0].getVideoUrl());
        assertEquals("https://a/m4a", result[0].getAudioUrl());
        assertEquals(Map.of("User-Agent", "UA"), result[0].getGlobalHeaders());
        // Of the seven formats, only the two mp4 videos remain in allFormats, ordered 480 before
        // 360.
        assertEquals("[https://v/480.mp4, https://v/360.mp4]", result[0].getAllFormats().stream().map(f -> f.optString("url")).collect(Collectors.toList()).toString());
    }

    /**
     * While the supplier reports a playing video, no update runs, no timestamp is stored and no
     * message is shown; once it reports none, the update runs, stores last_youtubedl_update and
     * shows one message.
     */
    @Test
    public void youtubeDlUpdateWaitsWhileAVideoPlays() throws Exception {
        Context context = initialized();
        SharedPreferences prefs = context.getSharedPreferences("SecurePlayerPrefs", Context.MODE_PRIVATE);
        List<String> shown = new ArrayList<>();
        new YoutubeDlUpdateTask(context, () -> true, shown::add, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, prefs.getLong("last_youtubedl_update", 0L));
        assertTrue(shown.isEmpty());
        new YoutubeDlUpdateTask(context, () -> false, shown::add, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getLong("last_youtubedl_update", 0L) > 0L);
        assertEquals(List.of("جاري تحديث المشغل يرجى الانتظار قليلا  ..."), shown);
    }

    /**
     * Minimal main-frame GET request with a user gesture, built around only the URL under test.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}

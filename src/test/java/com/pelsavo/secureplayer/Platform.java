/*
 * Starts a local platform server as a separate Java process on a free port and gives tests helpers
 * around it: deep links into the app, opening MainActivity, pumping the main looper until a
 * condition holds, waiting for the app's executors, and reading the status view, the loaded page
 * and the recorded scripts. The constructor blocks until the server prints its first line, and
 * close destroys the process.
 */
package com.pelsavo.secureplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import unnamed.NoteRepository;
import unnamed.VideoExtractor;

/** The platform stand-in, started as its README says, and helpers to drive the app against it. */
public final class Platform implements AutoCloseable {
    public final String url;
    private final Process process;

    /**
     * With dataReplaced set, the server runs on a temporary copy of the data file with every
     * occurrence replaced; with null it uses the shared file as is.
     */
    public Platform(String dataReplaced, String dataReplacement) throws Exception {
        int port = freePort();
        this.url = "http://127.0.0.1:" + port;
        Path data = Path.of("stubs/platform/platform.json");
        if (dataReplaced != null) {
            Path copy = Files.createTempFile("platform", ".json");
            Files.writeString(copy, Files.readString(data).replace(dataReplaced, dataReplacement));
            data = copy;
        }
        // Runs the server's single source file with the current JDK's java, passing the port and
        // data path; the server's stderr is shown with the test's.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/platform/PlatformServer.java", String.valueOf(port), data.toString())
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks on the server's first stdout line, which must contain listening; null means the
        // process ended before printing anything.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("platform stand-in did not start");
        }
    }

    public Platform() throws Exception {
        this(null, null);
    }

    /**
     * Port 0 lets the operating system choose an unused port, which is read back before the socket
     * closes.
     */
    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public String link(String token, String userId) {
        // The platform URL is encoded because it holds : and / inside a query value; token and
        // userId are inserted as given.
        return "secureplayer://open?platform=" + Uri.encode(url) + "&token=" + token + "&user_id=" + userId;
    }

    public static MainActivity open(String link) {
        // Clearing the recorded scripts means that script() finds only calls made after this open.
        RecordingWebView.scripts.clear();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup takes the activity through its lifecycle to a resumed, visible state before
        // returning it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Lets the main looper run until condition holds; fails after 40 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round; each round idles the main looper and then
        // sleeps 20 ms so background threads can post their results.
        for (long end = System.currentTimeMillis() + 40_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the app's executors have no work left. */
    public static void settle() throws InterruptedException {
        waitFor(() -> idle(NoteRepository.executor) && idle(VideoExtractor.INSTANCE.getExecutor()));
    }

    private static boolean idle(ExecutorService executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        // An executor counts as idle when no task is running and nothing is queued.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    public static String status(MainActivity activity) {
        // Visibility 0 is View.VISIBLE; a hidden status reads as null.
        return activity.statusView.getVisibility() == 0 ? activity.statusView.getText().toString() : null;
    }

    public static String page(MainActivity activity) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(activity.webView).getLastLoadDataWithBaseURL();
        return page == null ? null : page.data;
    }

    public static String script(String prefix) {
        // Returns the earliest recorded script with that prefix, or null if there is none.
        return RecordingWebView.scripts.stream().filter(s -> s.startsWith(prefix)).findFirst().orElse(null);
    }

    @Override
    public void close() {
        process.destroy();
    }
}

/*
 * Opens the app on the link system property, runs the main looper until the screen stops changing,
 * then prints the status message or selected page lines, followed by every recorded script.
 */
package com.pelsavo.secureplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the app with -Dlink=... and prints what its screen shows once it settles (see README). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        MainActivity activity = Platform.open(System.getProperty("link"));
        String shown = null;
        // quiet marks the last change; the loop ends after 4 s with no change, or at the 120 s
        // cap, checking every 50 ms.
        for (long quiet = System.currentTimeMillis(), end = quiet + 120_000; System.currentTimeMillis() - quiet < 4000 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = Platform.status(activity) + "|" + Platform.page(activity) + "|" + RecordingWebView.scripts.size();
            if (!now.equals(shown)) {
                shown = now;
                quiet = System.currentTimeMillis();
            }
        }
        String message = Platform.status(activity);
        // With no status message, only page lines starting with var sources, <h2>, <p> or <button
        // are printed, each indented.
        System.out.println(message != null ? "Message: " + message : "Page: " + Platform.page(activity).lines()
            .filter(line -> line.matches("(var sources|<h2>|<p>|<button).*")).reduce("", (all, line) -> all + "\n  " + line));
        RecordingWebView.scripts.forEach(s -> System.out.println("JavaScript: " + s));
    }
}

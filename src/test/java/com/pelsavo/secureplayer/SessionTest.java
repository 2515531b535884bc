/*
 * Runs the app against the platform that PlatformTest starts: a valid lesson link yields the
 * session fields, a bad token or an unreachable port shows its message, a larger min_build_time
 * leads to the update page whose button queues one APK download, and a task registered with a
 * wrong signature is refused.
 */
package com.pelsavo.secureplayer;

import static com.pelsavo.secureplayer.Platform.open;
import static com.pelsavo.secureplayer.Platform.page;
import static com.pelsavo.secureplayer.Platform.status;
import static com.pelsavo.secureplayer.Platform.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;

import unnamed.SecureSessionTask;

public class SessionTest extends PlatformTest {
    @Test
    public void lessonOpensWithTheSessionOfTheLink() throws Exception {
        // The link carries token and user id; the session arrives asynchronously, so the test
        // waits until the file id is set.
        MainActivity activity = open(platform.link("lesson-token", "7"));
        waitFor(() -> activity.getFileId() != null);
        assertEquals("101", activity.getFileId());
        assertEquals("7", activity.getUserId());
        assertEquals("k7-5f2c9e1a", activity.getSessionSecretKey());
        assertEquals(platform.url, activity.currentPlatformUrl);
    }

    @Test
    public void failuresShowTheirMessage() throws Exception {
        MainActivity wrongToken = open(platform.link("old-token", "7"));
        waitFor(() -> "رابط الدخول غير صالح أو منتهي.".equals(status(wrongToken)));
        // Settling after the message appears checks that no later result replaces it.
        Platform.settle();
        assertEquals("رابط الدخول غير صالح أو منتهي.", status(wrongToken));

        // A free port has nothing listening, so the connection fails and the exception's message
        // follows the details prefix.
        MainActivity noServer = open("secureplayer://open?platform=http%3A%2F%2F127.0.0.1%3A" + Platform.freePort() + "&token=lesson-token&user_id=7");
        waitFor(() -> status(noServer) != null && status(noServer).startsWith("فشل الاتصال بالمنصة. تأكد من اتصال الإنترنت وحاول مجدداً.\nتفاصيل: "));
        assertTrue(status(noServer).contains("Connection refused"));
    }

    @Test
    public void updateRequiredShowsTheUpdateScreenThatDownloadsTheLink() throws Exception {
        // This platform serves a larger min_build_time; try-with-resources closes it even when an
        // assertion fails.
        try (Platform newer = new Platform("\"min_build_time\": 1700000000", "\"min_build_time\": 1900000000")) {
            MainActivity activity = open(newer.link("lesson-token", "7"));
            waitFor(() -> page(activity) != null && page(activity).contains("UpdateBridge.doUpdate()"));
            ((UpdateBridgeInterface) shadowOf(activity.webView).getJavascriptInterface("UpdateBridge")).doUpdate();
            DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertEquals(newer.url + "/downloads/secure-player.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        }
    }

    @Test
    public void registrationWithAWrongSignatureIsRefused() {
        String[] heard = new String[1];
        // run is called on the test thread; idling the main looper then delivers the posted
        // callback, which puts the refusal text in heard.
        new SecureSessionTask("7", "", "not-the-key", platform.url, (update, text) -> heard[0] = text, () -> heard[0] = "registered").run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid signature", heard[0]);
    }
}

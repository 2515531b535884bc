/*
 * Runs small dispatch helpers under Robolectric and logs what reaches each listener:
 * DelegatingSupplier by kind, AnalyticsEventInvoker and DrmEventRunnable picking a callback by
 * kind, SecureRequestTask reporting on the main handler, DelayedPoster's two delays, the read SDK
 * version and ActivityCreationHandler recording a created activity.
 */
package unnamed;

import static android.media.AudioFormat.*;
import static android.os.Looper.getMainLooper;
import static java.time.Duration.ofMillis;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioTrack;
import android.os.Handler;
import androidx.media3.common.Format;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.*;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.*;
import androidx.media3.exoplayer.audio.AudioSink.*;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    List<Object> log = new ArrayList<>();
    Handler main = new Handler(getMainLooper());

    /**
     * Advances the main looper's clock by ms and runs every message due by then.
     */
    static void idle(long ms) { shadowOf(getMainLooper()).idleFor(ofMillis(ms)); }

    @Test public void supplierPicksByKind() {
        LoadControl lc = new LoadControl() {};
        assertSame(lc, new DelegatingSupplier(lc, 0).get());
        assertSame(lc, new DelegatingSupplier(lc, 1).get());
        // Kind 2 returns the AtomicBoolean's value rather than the holder itself.
        assertEquals(true, new DelegatingSupplier(new AtomicBoolean(true), 2).get());
    }

    @Test public void analyticsEvent() {
        EventTime t = new EventTime(1);
        Format f = new Format("v");
        DecoderReuseEvaluation e = new DecoderReuseEvaluation("d");
        AnalyticsListener l = new AnalyticsListener() {
            public void onVideoInputFormatChanged(EventTime a, Format b, DecoderReuseEvaluation c) { log.addAll(asList("v", a, b, c)); }
            public void onAudioInputFormatChanged(EventTime a, Format b, DecoderReuseEvaluation c) { log.addAll(asList("a", a, b, c)); }
        };
        // Kind 0 calls the video input-format callback and kind 1 the audio one, each with the
        // same three arguments.
        new AnalyticsEventInvoker(t, f, e, 0).invoke(l);
        new AnalyticsEventInvoker(t, f, e, 1).invoke(l);
        assertEquals(asList("v", t, f, e, "a", t, f, e), log);
    }

    @Test public void drmEvent() {
        DrmSessionEventListener l = new DrmSessionEventListener() {
            public void onDrmKeysLoaded(int w) { log.add("L" + w); }
            public void onDrmKeysRestored(int w) { log.add("T" + w); }
            public void onDrmKeysRemoved(int w) { log.add("M" + w); }
            public void onDrmSessionReleased(int w) { log.add("R" + w); }
        };
        // Kinds 0 to 3 call keys loaded, restored, removed and session released, each given the 7
        // passed to EventDispatcher.
        for (int k = 0; k < 4; k++) new DrmEventRunnable(new EventDispatcher(7), l, k).run();
        assertEquals(asList("L7", "T7", "M7", "R7"), log);
    }

    @Test public void audioRelease() {
        AudioTrack track = new AudioTrack(3, 44100, CHANNEL_OUT_MONO, ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
        AudioTrackConfig cfg = new AudioTrackConfig(44100);
        ConditionVariable cv = new ConditionVariable();
        // The condition variable opens on the calling thread, but the listener call is posted, so
        // the log stays empty until the looper idles.
        new SecureRequestTask(track, (Listener) log::add, main, cfg, cv, 0).run();
        assertTrue(cv.isOpen() && log.isEmpty());
        idle(0);
        assertEquals(asList(cfg), log);
    }

    @Test public void posterDelays() {
        HandlerHost host = new HandlerHost();
        host.handler = main;
        Task t = () -> log.add(1);
        for (int mode = 0; mode < 2; mode++) {
            new DelayedPoster(host, t, mode).run();
            // Mode 0 posts after 2000 ms and mode 1 after 3000 ms: 1 ms short nothing new has run,
            // 1 ms later the task has run once more.
            idle(1999 + 1000 * mode);
            assertEquals(mode, log.size());
            idle(1);
            assertEquals(mode + 1, log.size());
        }
        host.handler = null;
        // With no handler the poster must return without throwing.
        new DelayedPoster(host, t, 0).run();
    }

    @Test public void sdkVersionIsReadFromTheRunningAndroid() {
        // The running Robolectric SDK is 35, which the static field must hold.
        assertEquals(Integer.valueOf(35), AndroidVersion.sdkVersion);
    }

    @Test public void activityCreated() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // The counter is static, so it is reset first to avoid a value left by another test.
        LifecycleState.value = 0;
        new ActivityCreationHandler().onActivityCreated(a, null);
        assertTrue(ActivityHelper.attached.contains(a));
        assertEquals(1, LifecycleState.value);
    }
}

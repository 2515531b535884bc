/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.exoplayer.audio;

import android.media.AudioTrack;
import android.os.Handler;

import androidx.media3.common.util.ConditionVariable;

public final class DefaultAudioSink {
    private DefaultAudioSink() {}

    /**
     * Releases the audio track, tells the listener on its handler, and opens the condition that
     * the next release waits for.
     */
    public static void a(AudioTrack audioTrack, AudioSink.Listener listener, Handler handler, AudioSink.AudioTrackConfig config, ConditionVariable releaseCondition) {
        try {
            audioTrack.flush();
            audioTrack.release();
            if (listener != null && handler.getLooper().getThread().isAlive()) {
                handler.post(() -> listener.onAudioTrackReleased(config));
            }
        } finally {
            releaseCondition.open();
        }
    }
}

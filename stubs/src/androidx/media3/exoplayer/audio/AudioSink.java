/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.exoplayer.audio;

public interface AudioSink {
    interface Listener {
        void onAudioTrackReleased(AudioTrackConfig audioTrackConfig);
    }

    /** How an audio track was set up. */
    final class AudioTrackConfig {
        public final int sampleRate;

        public AudioTrackConfig(int sampleRate) {
            this.sampleRate = sampleRate;
        }
    }
}

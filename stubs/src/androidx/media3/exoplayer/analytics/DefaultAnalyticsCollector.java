/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public final class DefaultAnalyticsCollector {
    private DefaultAnalyticsCollector() {}

    /** Hands a video input format change to the listener. */
    public static void C(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, AnalyticsListener listener) {
        listener.onVideoInputFormatChanged(eventTime, format, evaluation);
    }

    /** Hands an audio input format change to the listener. */
    public static void o(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, AnalyticsListener listener) {
        listener.onAudioInputFormatChanged(eventTime, format, evaluation);
    }
}

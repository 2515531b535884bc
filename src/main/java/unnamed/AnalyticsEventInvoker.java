/*
 * Wraps one decoder-format notification (event time, Format and DecoderReuseEvaluation) so that a
 * ListenerSet can replay it to each registered AnalyticsListener. The constructor captures the
 * three values and a kind code. invoke casts each listener and forwards the captured values to one
 * of two static DefaultAnalyticsCollector methods, chosen by that code. One class therefore serves
 * two callbacks without a separate lambda for each.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {

    /**
     * Picks the forwarding target: 0 goes to DefaultAnalyticsCollector.C, and every other value,
     * including unexpected ones, goes to o.
     */
    public final int eventKind;
    public final DecoderReuseEvaluation reuseEvaluation;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation reuseEvaluation, int eventKind) {
        this.eventKind = eventKind;
        this.eventTime = eventTime;
        this.format = format;
        this.reuseEvaluation = reuseEvaluation;
    }

    @Override
    public final void invoke(Object listener) {
        DecoderReuseEvaluation reuseEvaluation;
        AnalyticsListener.EventTime eventTime;
        Format format;
        AnalyticsListener analyticsListener;
        switch (this.eventKind) {
            case 0:
                reuseEvaluation = this.reuseEvaluation;
                eventTime = this.eventTime;
                format = this.format;
                analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.C(eventTime, format, reuseEvaluation, analyticsListener);
                break;
            default:
                reuseEvaluation = this.reuseEvaluation;
                eventTime = this.eventTime;
                format = this.format;
                analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.o(eventTime, format, reuseEvaluation, analyticsListener);
                break;
        }
    }
}

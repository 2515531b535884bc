/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.exoplayer;

/** Whether a decoder can be kept when the format changes. */
public final class DecoderReuseEvaluation {
    public final String decoderName;

    public DecoderReuseEvaluation(String decoderName) {
        this.decoderName = decoderName;
    }
}

/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.common;

/** A media format. */
public final class Format {
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}

/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.exoplayer;

public interface ExoPlayer {
    final class Builder {
        private Builder() {}

        /** The supplier body of the Builder's constructor: the load control it was given. */
        public static LoadControl g(LoadControl loadControl) {
            return loadControl;
        }

        /** The supplier body of setLoadControl: the load control it was given. */
        public static LoadControl v(LoadControl loadControl) {
            return loadControl;
        }
    }
}

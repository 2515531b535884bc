/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.exoplayer.drm;

public interface DrmSessionEventListener {
    default void onDrmKeysLoaded(int windowIndex) {}

    default void onDrmKeysRestored(int windowIndex) {}

    default void onDrmKeysRemoved(int windowIndex) {}

    default void onDrmSessionReleased(int windowIndex) {}

    /** Hands DRM events of one window to listeners. */
    final class EventDispatcher {
        public final int windowIndex;

        public EventDispatcher(int windowIndex) {
            this.windowIndex = windowIndex;
        }

        public static void f(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            listener.onDrmKeysLoaded(dispatcher.windowIndex);
        }

        public static void a(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            listener.onDrmKeysRestored(dispatcher.windowIndex);
        }

        public static void d(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            listener.onDrmKeysRemoved(dispatcher.windowIndex);
        }

        public static void b(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            listener.onDrmSessionReleased(dispatcher.windowIndex);
        }
    }
}

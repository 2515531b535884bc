/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.common.util;

public final class ListenerSet {
    private ListenerSet() {}

    /** An event that is handed to each listener. */
    public interface Event<T> {
        void invoke(T listener);
    }
}

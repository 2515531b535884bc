/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.common.util;

/** A condition that threads can wait on until it is opened. */
public final class ConditionVariable {
    private boolean isOpen;

    public synchronized boolean open() {
        if (this.isOpen) {
            return false;
        }
        this.isOpen = true;
        notifyAll();
        return true;
    }

    public synchronized boolean isOpen() {
        return this.isOpen;
    }
}

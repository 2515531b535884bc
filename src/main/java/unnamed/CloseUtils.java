package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Shared helpers for closing, set equality and widget dependencies; also the base of an edge that
 * draws itself into a PathBuilder.
 */
public abstract class CloseUtils {

    public abstract void computeEdge(PathBuilder pathBuilder, float interpolation, float size);

    /** Closes closeable; a failure while closing is added to cause instead of hiding it. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            if (cause == null) {
                throw new RuntimeException(closeError);
            }
            cause.addSuppressed(closeError);
        }
    }

    public static boolean setEquals(Set set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set other = (Set) obj;
        return set.size() == other.size() && set.containsAll(other);
    }

    public static int setHashCode(Collection set) {
        int hash = 0;
        for (Iterator it = set.iterator(); it.hasNext();) {
            Object element = it.next();
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    /**
     * Adds widget to list once, then each widget whose anchor on the same orientation (0 left and
     * right, 1 top and bottom) depends on one of its anchors.
     */
    public static void collectDependents(ConstraintWidget widget, int orientation, ArrayList list, ChangeListener listener) {
        if (list.contains(widget)) {
            return;
        }
        list.add(widget);
        if (orientation == 0) {
            widget.leftAnchor.resolveDependents(orientation, listener, list);
            widget.rightAnchor.resolveDependents(orientation, listener, list);
        } else {
            widget.topAnchor.resolveDependents(orientation, listener, list);
            widget.bottomAnchor.resolveDependents(orientation, listener, list);
        }
    }
}

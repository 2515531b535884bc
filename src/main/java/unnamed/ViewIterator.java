package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/**
 * Lazy view of a SequenceView in any mode past 1: each item of the source sequence is passed
 * through the view's Function1 only when it is reached.
 */
public final class ViewIterator extends ReadOnlyIterator {
    private final Iterator source;
    private final Function1 transform;

    public ViewIterator(SequenceView view) {
        this.source = ((ItemSequence) view.source).iterator();
        this.transform = (Function1) view.extra;
    }

    @Override
    public boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public Object next() {
        return this.transform.invoke(this.source.next());
    }
}

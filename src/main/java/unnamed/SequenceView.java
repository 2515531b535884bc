/*
 * Gives an ItemSequence whose iterator depends on mode: mode 0 walks a character sequence with an
 * extraction callback through MatchRangeIterator, mode 1 returns the source's items sorted by the
 * Comparator kept in extra, and any other mode delegates to ViewIterator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public final class SequenceView implements ItemSequence {
    public final Object source;
    public final Object extra;
    public final int mode;

    public SequenceView(CharSequence charSequence, TwoArgFunction extractCallback) {
        this.mode = 0;
        this.source = charSequence;
        this.extra = extractCallback;
    }

    public SequenceView(ItemSequence sequence, Object extra, int mode) {
        this.mode = mode;
        this.source = sequence;
        this.extra = extra;
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new MatchRangeIterator(this);
            case 1:
                // Sorting is eager: each call reads the whole source into a new list before the
                // first item is returned, so a source that never ends never returns, and the
                // iterator does not see later changes to the source.
                ItemSequence sequence = (ItemSequence) this.source;
                ArrayList<Object> arrayList = new ArrayList<>();
                for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
                    Object next = iterator.next();
                    arrayList.add(next);
                }
                StandardMutableCollection.sortList(arrayList, (Comparator) this.extra);
                return arrayList.iterator();
            default:
                return new ViewIterator(this);
        }
    }
}

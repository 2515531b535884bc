/*
 * Splits a character sequence into the spans between matches and computes each span only when
 * hasNext or next asks for it. The matcher in input.extra receives the source and a search index,
 * and returns a Pair of match start and length, or null when no match is left. nextStart tracks
 * where the following span begins and searchIndex where the matcher resumes; a searchIndex of -1
 * marks that the tail has already been emitted.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields the spans of input between matches found by the TwoArgFunction in input.extra, then the
 * tail after the last match. state -1 means not computed, 1 a range is ready, 0 finished.
 */
public final class MatchRangeIterator implements Iterator {
    public IntRange nextRange;
    public final SequenceView input;

    public int nextStart;
    public int searchIndex;
    public int state = -1;

    public MatchRangeIterator(SequenceView input) {
        this.input = input;
        // Coercing the length into the range starting at 0 gives 0 for any non-negative length, so
        // both cursors start at the beginning.
        int length = ((CharSequence) input.source).length();
        if (0 <= length) {
            length = 0;
        } else {
            Checks.illegalArgument(ErrorMessages.concat(length, "Cannot coerce value to an empty range: maximum ", " is less than minimum 0."));
            throw null;
        }
        this.nextStart = length;
        this.searchIndex = length;
    }

    /**
     * Example: "a,b" with a matcher for ',' first finds start 1 and length 1, emits 0..0 and moves
     * both cursors to 2. The second call finds no match, emits the tail 2..2 and sets searchIndex
     * to -1, and the third call finishes.
     */
    public final void calculateNext() {
        SequenceView input = this.input;
        CharSequence source = (CharSequence) input.source;
        int searchIndex = this.searchIndex;
        if (searchIndex < 0) {
            this.state = 0;
            this.nextRange = null;
            return;
        }
        // An empty match at the very end leaves searchIndex one past the length, so the tail is
        // emitted here without calling the matcher.
        if (searchIndex > source.length()) {
            this.nextRange = new IntRange(this.nextStart, source.length() - 1, 1);
            this.searchIndex = -1;
        } else {
            Pair match = (Pair) ((TwoArgFunction) input.extra).invoke(source, Integer.valueOf(searchIndex));
            if (match == null) {
                // When the last match ends at the end of the source, the tail is the empty range
                // from length to length - 1.
                this.nextRange = new IntRange(this.nextStart, source.length() - 1, 1);
                this.searchIndex = -1;
            } else {
                int matchStart = ((Number) match.first).intValue();
                int matchLength = ((Number) match.second).intValue();
                int nextStart = this.nextStart;
                IntRange range;
                // A match at Integer.MIN_VALUE yields an empty range, so matchStart - 1 cannot
                // overflow.
                if (matchStart <= Integer.MIN_VALUE) {
                    range = IntRange.EMPTY;
                } else {
                    range = new IntRange(nextStart, matchStart - 1, 1);
                }
                this.nextRange = range;
                int matchEnd = matchStart + matchLength;
                this.nextStart = matchEnd;
                // an empty match advances the search by one to avoid looping
                this.searchIndex = matchEnd + (matchLength == 0 ? 1 : 0);
            }
        }
        this.state = 1;
    }

    @Override
    public final boolean hasNext() {
        // Repeated calls compute at most once, since state stays 1 or 0 until next consumes the
        // range.
        if (this.state == -1) {
            calculateNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            calculateNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        IntRange intRange = this.nextRange;
        this.nextRange = null;
        // Going back to -1 makes the following hasNext or next compute the next span.
        this.state = -1;
        return intRange;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

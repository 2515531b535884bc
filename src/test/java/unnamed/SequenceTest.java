/*
 * Checks SequenceView: with a matcher it yields the IntRanges between matches, mode 1 sorts the
 * source with a comparator, and higher modes map items lazily through ViewIterator.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

public class SequenceTest {
    static final ItemSequence SRC = () -> asList(3, 1, 2).iterator();

    static String ranges(Iterator it) {
        StringBuilder b = new StringBuilder();
        while (it.hasNext()) {
            IntRange r = (IntRange) it.next();
            // A step other than 1 is marked with ?, so a wrong step fails the comparison.
            b.append(r.first).append("..").append(r.last).append(r.step == 1 ? " " : "?");
        }
        return b.toString().trim();
    }

    @Test public void rangesBetweenMatches() {
        TwoArgFunction comma = (s, i) -> {
            int at = s.toString().indexOf(',', (Integer) i);
            return at < 0 ? null : new Pair(at, 1);
        };
        // Commas at 1 and 4 split a,bb,c into the ranges 0..0, 2..3 and 5..5.
        assertEquals("0..0 2..3 5..5", ranges(new SequenceView("a,bb,c", comma).iterator()));
        Iterator it = new SequenceView("ab", (s, i) -> new Pair(i, 0)).iterator();
        // A zero-length match at every index gives empty or one-character ranges, including 0..-1
        // and 2..1, then ends.
        assertEquals("0..-1 0..0 1..1 2..1", ranges(it));
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test public void mode1Sorts() {
        List<Object> out = new ArrayList<>();
        new SequenceView(SRC, Comparator.reverseOrder(), 1).iterator().forEachRemaining(out::add);
        assertEquals(asList(3, 2, 1), out);
    }

    @Test public void otherModesMapLazily() {
        List<Object> seen = new ArrayList<>();
        Iterator it = new SequenceView(SRC, (Function1<Integer, Integer>) x -> { seen.add(x); return x * 10; }, 2).iterator();
        // Nothing is transformed until next is called.
        assertTrue(it.hasNext() && seen.isEmpty());
        assertEquals(30, it.next());
        assertEquals(asList(3), seen);
    }
}

/*
 * Checks immutable collections: ImmutableSet.copyOf drops duplicates in first-seen order, equals
 * and hashes like any Set, returns a set as is, rejects nulls by index and gives a SingletonSet
 * for one distinct value; NestedEntryIterator flattens a map of lists; IntArrayView is a List
 * window on an int array.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class CollectionsTest {
    static ImmutableSet set(Object... e) { return ImmutableSet.copyOf(asList(e)); }

    @Test public void copyOfDedupesInOrder() {
        ImmutableSet s = set("b", "a", "b", "c", "a");
        assertEquals(asList("b", "a", "c"), s.asList());
        assertTrue(s.size() == 3 && s.contains("c") && !s.contains("z"));
        Set<String> h = new HashSet<>(asList("a", "b", "c"));
        assertTrue(s.equals(h) && h.equals(s));
        assertEquals(h.hashCode(), s.hashCode());
        assertEquals(s, set("c", "b", "a"));
        assertNotEquals(s, set("a", "b", "d"));
        assertNotEquals(set("Aa", "x"), set("BB", "x")); // same hash codes
        assertSame(s, ImmutableSet.copyOf(s));
        // Ten inputs with two distinct values still give a two-element set in first-seen order.
        assertEquals(asList("a", "b"), set("a", "b", "a", "b", "a", "b", "a", "b", "a", "b").asList());
        assertEquals(0, set().size());
    }

    @Test public void tableSizeNullAndSingleton() {
        // Five elements fit a table of 8 while six need 16; a huge count stops at 1 << 30.
        assertEquals(8, ImmutableSet.chooseTableSize(5));
        assertEquals(16, ImmutableSet.chooseTableSize(6));
        assertEquals(1 << 30, ImmutableSet.chooseTableSize(751619276));
        assertEquals("at index 2", assertThrows(NullPointerException.class, () -> set("a", "b", null)).getMessage());
        for (ImmutableSet s : asList(set("a", "a"), set("a"))) {
            assertTrue(s instanceof SingletonSet);
            assertEquals(Set.of("a"), s);
            assertEquals("a".hashCode(), s.hashCode());
        }
    }

    @Test public void nestedEntriesPerValue() {
        Map<String, List<Integer>> m = new LinkedHashMap<>();
        m.put("k", asList(1, 2));
        m.put("e", asList());
        m.put("j", asList(3));
        NestedEntryIterator it = new NestedEntryIterator(new MultiValueMap(m));
        List<Object> out = new ArrayList<>();
        it.forEachRemaining(out::add);
        // Keys with empty lists yield nothing; each value becomes its own key=value entry in map
        // order.
        assertEquals("[k=1, k=2, j=3]", out.toString());
        assertThrows(UnsupportedOperationException.class, it::remove);
    }

    @Test public void intArrayViewRange() {
        int[] a = {5, 1, 2, 1, 9};
        // The view covers indices 1 to 3 of a, that is {1, 2, 1}; writes go through to a.
        IntArrayView v = new IntArrayView(1, 4, a);
        assertEquals(2, v.get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> v.get(3));
        assertEquals(1, v.set(0, 7));
        assertEquals(7, a[1]);
        // After set, the view is {7, 2, 1}: indexOf(1) is 2, values outside the window (5, 9) and
        // a String give -1.
        assertEquals(asList(2, -1, -1, 0, 2, -1), asList(v.indexOf(1), v.indexOf(5), v.indexOf("1"),
                v.lastIndexOf(7), v.lastIndexOf(1), v.lastIndexOf(9)));
        assertEquals(List.of(2, 1), v.subList(1, 3));
        // An empty range returns the shared empty list, not a new view.
        assertSame(Collections.emptyList(), v.subList(1, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> v.subList(-1, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> v.subList(0, 4));
    }

    @Test public void intArrayViewEquality() {
        IntArrayView v = new IntArrayView(1, 3, new int[] {0, 1, 2, 3});
        List<Integer> l = List.of(1, 2);
        assertTrue(v.equals(l) && l.equals(v) && l.hashCode() == v.hashCode());
        // Equality depends only on the covered values, not on offsets or the backing array.
        assertEquals(v, new IntArrayView(0, 2, new int[] {1, 2}));
        assertNotEquals(v, new IntArrayView(0, 2, new int[] {1, 3}));
        assertNotEquals(v, new IntArrayView(0, 1, new int[] {1}));
    }
}

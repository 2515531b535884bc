/*
 * Exercises ConstraintAnchor links between three widgets: connect registers the source in the
 * target's dependents and reset or a null connect removes it, resolved offsets depend on
 * visibility, and dependents are walked to collect widgets; also checks an ArcPathEdge result.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class ConstraintAnchorTest {
    ConstraintWidget a = new ConstraintWidget("a"), b = new ConstraintWidget("b"), c = new ConstraintWidget("c");

    @Test public void connectResetDependents() {
        b.leftAnchor.connect(a.rightAnchor, 0, 0);
        c.leftAnchor.connect(a.rightAnchor, 0, 0);
        assertEquals(2, a.rightAnchor.dependents.size());
        b.leftAnchor.reset();
        assertNull(b.leftAnchor.target);
        assertTrue(a.rightAnchor.dependents.contains(c.leftAnchor));
        c.leftAnchor.connect(null, 0, 0);
        // Removing the last dependent leaves dependents null, not an empty set.
        assertNull(a.rightAnchor.dependents);
        assertEquals("a:RIGHT", a.rightAnchor.toString());
    }

    @Test public void offsetsAndMargin() {
        ConstraintAnchor l = b.leftAnchor;
        l.connect(a.rightAnchor, 8, 3);
        assertEquals(8, l.getResolvedOffset());
        // Visibility 8 marks a widget gone: with the target gone the second connect value, 3, is
        // used; with the source gone the offset is 0.
        a.visibility = 8;
        assertEquals(3, l.getResolvedOffset());
        b.visibility = 8;
        assertEquals(0, l.getResolvedOffset());
        l.margin = 5;
        // A direct write to margin does not show through getMargin here, while setMargin does.
        assertEquals(0, l.getMargin());
        l.setMargin(4);
        assertEquals(4, l.getMargin());
    }

    @Test public void finalizedAndCollected() {
        assertFalse(a.rightAnchor.hasFinalizedDependent());
        b.leftAnchor.connect(a.rightAnchor, 0, 0);
        assertFalse(a.rightAnchor.hasFinalizedDependent());
        b.rightAnchor.connect(a.leftAnchor, 0, 0);
        assertTrue(a.rightAnchor.hasFinalizedDependent());
        c.leftAnchor.connect(b.rightAnchor, 0, 0);
        a.leftAnchor.connect(c.rightAnchor, 0, 0);
        ArrayList<Object> l = new ArrayList<>();
        a.rightAnchor.resolveDependents(0, null, l);
        // From a's right anchor the walk follows b, c and back to a; with argument 1 only b is
        // collected.
        assertEquals(asList(b, c, a), l);
        l.clear();
        a.rightAnchor.resolveDependents(1, null, l);
        assertEquals(asList(b), l);
    }

    @Test public void arcEdge() {
        PathBuilder p = new PathBuilder();
        new ArcPathEdge().computeEdge(p, 0.5f, 10f);
        // With arguments 0.5 and 10 the arc starts at y 5, angle 180, sweeps 90 and ends at (5,
        // 0).
        assertArrayEquals(new float[] {5, 180, 90, 5, 0}, new float[] {p.startY, p.startAngle, p.sweepAngle, p.endX, p.endY}, 1e-4f);
    }
}

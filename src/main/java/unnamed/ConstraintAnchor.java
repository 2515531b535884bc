/*
 * Models one side or point of a layout widget that can be tied to an anchor on another widget.
 * Connecting records the target and also adds this anchor to the target's dependents set, so each
 * link can be followed in both directions; reset undoes both sides. The offset used depends on
 * visibility: a widget with visibility 8 contributes zero, and a separate offset applies while the
 * target's widget has visibility 8. A solver variable is created on first use and reset for later
 * solves instead of being replaced.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    /**
     * Anchors whose target is this one; stays null until something connects here, and goes back to
     * null when the last dependent leaves or this anchor is reset.
     */
    public HashSet dependents = null;

    public ConstraintAnchor target;
    public int margin;
    public final ConstraintWidget owner;
    public final int type;
    public boolean hasMargin;

    public int offset;
    public int resolvedOffset;
    public SolverVariable solverVariable;

    public ConstraintAnchor(ConstraintWidget owner, int type) {
        this.offset = 0;
        // Integer.MIN_VALUE means no offset was given for a target with visibility 8, so
        // getResolvedOffset falls back to offset.
        this.resolvedOffset = Integer.MIN_VALUE;
        this.owner = owner;
        this.type = type;
    }

    /**
     * A null target disconnects instead. offset is the normal offset; goneOffset is used when the
     * target's widget has visibility 8.
     */
    public final void connect(ConstraintAnchor constraintAnchor, int offset, int goneOffset) {
        if (constraintAnchor == null) {
            reset();
            return;
        }
        this.target = constraintAnchor;
        if (constraintAnchor.dependents == null) {
            constraintAnchor.dependents = new HashSet();
        }
        HashSet hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        this.offset = offset;
        this.resolvedOffset = goneOffset;
    }

    /**
     * Hands the widget of each dependent anchor, together with i, the list and the listener, to
     * CloseUtils.collectDependents; with no dependents nothing happens.
     */
    public final void resolveDependents(int i, ChangeListener changeListener, ArrayList arrayList) {
        HashSet hashSet = this.dependents;
        if (hashSet != null) {
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                ConstraintAnchor constraintAnchor = (ConstraintAnchor) it.next();
                CloseUtils.collectDependents(constraintAnchor.owner, i, arrayList, changeListener);
            }
        }
    }

    /**
     * A margin counts only after setMargin; reset clears the flag, so the value reads as 0 again.
     */
    public final int getMargin() {
        if (!this.hasMargin) {
            return 0;
        }
        return this.margin;
    }

    /**
     * Example: offset 16 and gone offset 4 give 4 while the target's widget has visibility 8 and
     * 16 otherwise. They also give 16 when no gone offset was set or the anchor is unconnected,
     * and 0 whenever this anchor's own widget has visibility 8.
     */
    public final int getResolvedOffset() {
        ConstraintAnchor constraintAnchor;
        if (this.owner.visibility == 8) {
            return 0;
        }
        if (this.resolvedOffset == Integer.MIN_VALUE || (constraintAnchor = this.target) == null || constraintAnchor.owner.visibility != 8) {
            return this.offset;
        }
        return this.resolvedOffset;
    }

    /**
     * Returns true as soon as one dependent's widget has its opposite-side anchor connected, and
     * false when there are no dependents or none has one.
     */
    public final boolean hasFinalizedDependent() {
        ConstraintAnchor constraintAnchor;
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator it = hashSet.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            ConstraintAnchor dependent = (ConstraintAnchor) it.next();
            ConstraintWidget constraintWidget = dependent.owner;
            int i = dependent.type;
            // the anchor on the opposite side of the dependent's widget
            switch (ErrorMessages.ordinal(i)) {
                case 1:
                    constraintAnchor = constraintWidget.rightAnchor;
                    break;
                case 2:
                    constraintAnchor = constraintWidget.bottomAnchor;
                    break;
                case 3:
                    constraintAnchor = constraintWidget.leftAnchor;
                    break;
                case 4:
                    constraintAnchor = constraintWidget.topAnchor;
                    break;
                case 0:
                case 5:
                case 6:
                case 7:
                case 8:
                    constraintAnchor = null;
                    break;
                default:
                    throw new AssertionError(ErrorMessages.typeName(i));
            }
            if (constraintAnchor.isConnected()) {
                return true;
            }
        }
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    /**
     * Removes this anchor from its target's dependents and drops that set once it is empty, then
     * clears the target, both offsets and the margin. Anchors that connected to this one keep it
     * as their target, although this anchor forgets them.
     */
    public final void reset() {
        ConstraintAnchor constraintAnchor = this.target;
        if (constraintAnchor != null) {
            HashSet hashSet = constraintAnchor.dependents;
            if (hashSet != null) {
                hashSet.remove(this);
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        this.dependents = null;
        this.target = null;
        this.offset = 0;
        this.resolvedOffset = Integer.MIN_VALUE;
        this.hasMargin = false;
        this.margin = 0;
    }

    /**
     * Later calls reset the existing variable, so repeated solves reuse one object.
     */
    public final void ensureSolverVariable() {
        SolverVariable solverVariable = this.solverVariable;
        if (solverVariable == null) {
            this.solverVariable = new SolverVariable(1);
        } else {
            solverVariable.reset();
        }
    }

    public final void setMargin(int i) {
        this.margin = i;
        this.hasMargin = true;
    }

    @Override
    public final String toString() {
        // Formats as the owner's debug name, a colon and the anchor type name, for debugging.
        return this.owner.debugName + ":" + ErrorMessages.typeName(this.type);
    }
}

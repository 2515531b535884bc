package unnamed;

/**
 * A widget with its four side anchors. visibility 8 means gone.
 */
public final class ConstraintWidget {
    public int visibility;
    public String debugName;
    public final ConstraintAnchor leftAnchor = new ConstraintAnchor(this, 2);
    public final ConstraintAnchor topAnchor = new ConstraintAnchor(this, 3);
    public final ConstraintAnchor rightAnchor = new ConstraintAnchor(this, 4);
    public final ConstraintAnchor bottomAnchor = new ConstraintAnchor(this, 5);

    public ConstraintWidget(String debugName) {
        this.debugName = debugName;
    }
}

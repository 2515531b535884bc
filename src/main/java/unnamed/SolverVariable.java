package unnamed;

/**
 * A solver variable of a strength; reset clears its computed value for reuse.
 */
public final class SolverVariable {
    public final int strength;
    public float computedValue;

    public SolverVariable(int strength) {
        this.strength = strength;
    }

    public void reset() {
        this.computedValue = 0.0F;
    }
}

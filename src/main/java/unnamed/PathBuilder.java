package unnamed;

/**
 * Records an edge path: its start point and angles, then the end point of each line.
 */
public final class PathBuilder {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float startAngle;
    public float sweepAngle;

    public void reset(float startY, float startAngle, float sweepAngle) {
        this.startX = 0.0F;
        this.startY = startY;
        this.endX = 0.0F;
        this.endY = startY;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public void lineTo(float x, float y) {
        this.endX = x;
        this.endY = y;
    }
}

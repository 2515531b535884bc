package unnamed;

/**
 * The end point is (size * interpolation, 0) because sin 90° is 1 and sin 0° is 0. With size 10
 * and interpolation 0.5 the line ends at (5, 0).
 */
public final class ArcPathEdge extends CloseUtils {
    // Straight edge at a right angle, scaled by size and interpolation
    @Override
    public final void computeEdge(PathBuilder pathBuilder, float interpolation, float size) {
        pathBuilder.reset(size * interpolation, 180.0F, 90.0F);
        double sin = Math.sin(Math.toRadians(90.0));
        double sizeValue = size;
        double interpolationValue = interpolation;
        pathBuilder.lineTo((float) (sin * sizeValue * interpolationValue), (float) (Math.sin(Math.toRadians(0.0)) * sizeValue * interpolationValue));
    }
}

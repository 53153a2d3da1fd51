/*
 * Pure static helpers with no state of their own; the two functions never throw and never clamp
 * their inputs.
 */
package color;

/**
 * Colour-science constants and helpers used by CamModel: the D65 white point, the matrix from
 * XYZ to the CAM16 cone space, L* to relative luminance Y, and linear interpolation.
 */
final class ColorMath {

    /** D65 white point, XYZ with Y = 100. */
    static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    /** XYZ to CAM16 RGB (cone responses). */
    static final float[][] xyzMatrix = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /**
     * The CIE kappa, 24389/27, about 903.3.
     */
    private static final float KAPPA = 24389f / 27f;
    private static final float EPSILON_LSTAR = 8f;

    private ColorMath() {
    }

    /**
     * Relative luminance (0..100) of a CIE L* lightness: 50 gives about 18.42.
     */
    static float lstarToY(float lstar) {
        float fy = (lstar + 16f) / 116f;
        // The two branches meet at L* = 8. The cube gives (24/116)^3 ≈ 0.008856 and the linear
        // part gives 8/903.3 ≈ 0.008856, both about 0.886 after scaling by 100.
        if (lstar > EPSILON_LSTAR) {
            return fy * fy * fy * 100f;
        }
        return lstar / KAPPA * 100f;
    }

    /** Not clamped: amount outside 0..1 extrapolates. */
    static float interpolate(float start, float end, float amount) {
        // From 10 to 20, amount 0.25 gives 12.5 and amount 1.5 gives 25.
        return start + (end - start) * amount;
    }
}

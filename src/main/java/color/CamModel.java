/*
 * Precomputes, for one set of viewing conditions, numeric parameters that the package-private
 * getters expose. create turns a white point, an adapting luminance, a background L* and a
 * surround level into per-channel adaptation factors, response nonlinearity terms and the white's
 * achromatic response. DEFAULT holds the result for the fixed conditions chosen in the static
 * block. Instances keep all values in final fields, though getRgbFactors hands out the stored
 * array itself.
 */
package color;

final class CamModel {
    /**
     * Built in the static block from ColorMath.whitePoint, an adapting luminance derived from L*
     * 50, a background L* of 50, surround level 2 and no illuminant discounting.
     */
    static final CamModel DEFAULT;

    private final float backgroundRatio;
    private final float achromaticResponse;
    private final float brightnessFactor;
    private final float chromaInduction;
    private final float impact;
    private final float surround;
    private final float[] rgbFactors;
    private final float luminanceAdaptation;
    private final float luminanceRoot;
    private final float nonlinearity;

    static {
        // 63.66197723675813 == 200 / PI
        DEFAULT = create(ColorMath.whitePoint, (float) (ColorMath.lstarToY(50.0F) * 63.66197723675813D / 100.0D), 50.0F, 2.0F, false);
    }


    private CamModel(float backgroundRatio, float achromaticResponse, float brightnessFactor, float chromaInduction, float impact, float surround, float[] rgbFactors, float luminanceAdaptation, float luminanceRoot, float nonlinearity) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessFactor = brightnessFactor;
        this.chromaInduction = chromaInduction;
        this.impact = impact;
        this.surround = surround;
        this.rgbFactors = rgbFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceRoot = luminanceRoot;
        this.nonlinearity = nonlinearity;
    }

    static CamModel create(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surroundLevel, boolean discountingIlluminant) {
        float[][] matrix = ColorMath.xyzMatrix;

        float xFined = whitePoint[0];
        float yFined = whitePoint[1];
        float zFined = whitePoint[2];

        float r = (matrix[0][0] * xFined) + (matrix[0][1] * yFined) + (matrix[0][2] * zFined);
        float g = (matrix[1][0] * xFined) + (matrix[1][1] * yFined) + (matrix[1][2] * zFined);
        float b = (matrix[2][0] * xFined) + (matrix[2][1] * yFined) + (matrix[2][2] * zFined);

        float degree;
        float clamped;

        // Surround level maps linearly onto surround: 0 gives 0.8, 1 gives about 0.9, 2 gives 1.0.
        // From 0.9 up, impact interpolates between 0.59 and 0.69, below that between 0.525 and
        // 0.59; level 2 takes the upper branch with t = (1.0 - 0.9) * 10 = 1.0.
        float surround = (surroundLevel / 10.0f) + 0.8f;
        float impact;
        if (surround >= 0.9d) {
            impact = ColorMath.interpolate(0.59f, 0.69f, (surround - 0.9f) * 10.0f);
        } else {
            impact = ColorMath.interpolate(0.525f, 0.59f, (surround - 0.8f) * 10.0f);
        }

        float adaptation;
        if (discountingIlluminant) {
            adaptation = 1.0f;
        } else {
            // The degree of adaptation falls off with exp((-La - 42) / 92) and is then scaled by
            // surround and clamped to [0, 1] below; discounting the illuminant skips this and uses
            // 1.
            degree = 1.0f - (((float) Math.exp(((-adaptingLuminance) - 42.0f) / 92.0f)) * 0.2777778f);
            adaptation = degree * surround;
        }

        degree = adaptation;
        clamped = degree > 1.0d ? 1.0f : degree < 0.0d ? 0.0f : adaptation;

        // With clamped degree D, each factor is D * 100 / white channel + 1 - D, so D = 1 gives
        // 100 / channel and D = 0 gives 1; a zero white channel makes the factor non-finite.
        float r_factor = (100.0f / r) * clamped + 1.0f - clamped;
        float g_factor = (100.0f / g) * clamped + 1.0f - clamped;
        float b_factor = (100.0f / b) * clamped + 1.0f - clamped;

        float[] rgbFactors = new float[]{r_factor, g_factor, b_factor};

        // k = 1 / (5La + 1); the stored luminanceAdaptation adds k^4 * La to 0.1 * (1 - k^4)^2 *
        // cbrt(5La), and luminanceRoot is its fourth root.
        float k = 1.0f / ((5.0f * adaptingLuminance) + 1.0f);
        float kPow4 = k * k * k * k;

        float luminanceAdaptation = ((kPow4 * adaptingLuminance) + (0.1f * (1.0f - kPow4) * (1.0f - kPow4) * ((float) Math.cbrt(adaptingLuminance * 5.0d))));
        // backgroundRatio is the background's Y over the white's Y, so a white Y of 0 divides by
        // zero; nonlinearity is sqrt(ratio) + 1.48 and chromaInduction is 0.725 / ratio^0.2.
        float backgroundRatio = ColorMath.lstarToY(backgroundLstar) / whitePoint[1];
        float nonlinearity = ((float) Math.sqrt(backgroundRatio)) + 1.48f;

        float chromaInduction = 0.725f / ((float) Math.pow(backgroundRatio, 0.2d));
        // This one value fills both the brightnessFactor and chromaInduction slots of the
        // constructor.
        float brightnessFactor = chromaInduction;

        // Each adapted white channel goes through a 0.42 power and then 400x / (x + 27.13); the
        // achromatic response stored below is (2R + G + 0.05B) of those results times
        // chromaInduction.
        float[] adapted = new float[]{
                (float) Math.pow((r_factor * luminanceAdaptation * r) / 100.0d, 0.42d),
                (float) Math.pow((g_factor * luminanceAdaptation * g) / 100.0d, 0.42d),
                (float) Math.pow((b_factor * luminanceAdaptation * b) / 100.0d, 0.42d)
        };

        float[] aFactored = new float[]{
                (400.0f * adapted[0]) / (adapted[0] + 27.13f),
                (400.0f * adapted[1]) / (adapted[1] + 27.13f),
                (400.0f * adapted[2]) / (adapted[2] + 27.13f)
        };

        return new CamModel(backgroundRatio, ((aFactored[0] * 2.0f) + aFactored[1] + (aFactored[2] * 0.05f)) * chromaInduction, brightnessFactor, brightnessFactor, impact, surround, rgbFactors, luminanceAdaptation, (float) Math.pow(luminanceAdaptation, 0.25d), nonlinearity);
    }

    float getAchromaticResponse() {
        return this.achromaticResponse;
    }

    float getImpact() {
        return this.impact;
    }

    float getLuminanceAdaptation() {
        return this.luminanceAdaptation;
    }

    float getLuminanceRoot() {
        return this.luminanceRoot;
    }

    float getBackgroundRatio() {
        return this.backgroundRatio;
    }

    float getBrightnessFactor() {
        return this.brightnessFactor;
    }

    float getSurround() {
        return this.surround;
    }

    float getChromaInduction() {
        return this.chromaInduction;
    }

    /**
     * Returns the stored array itself, so a write through it changes this model, DEFAULT included.
     */
    float[] getRgbFactors() {
        return this.rgbFactors;
    }

    float getNonlinearity() {
        return this.nonlinearity;
    }
}

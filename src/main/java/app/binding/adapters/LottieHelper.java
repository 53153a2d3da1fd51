/*
 * Loads a Lottie animation into a LottieAnimationView only when the URL or path ends in exactly
 * "json", so "JSON" is skipped. LottieCompositionFactory.fromUrl fetches asynchronously; on
 * success the composition is set and played at once, and on failure the error is dropped and the
 * view stays as it was.
 */
package app.binding.adapters;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieHelper {

    public static String getExtension(String input) {
        if (input == null) {
            return "";
        }
        final int dotIndex = input.lastIndexOf('.');
        // A dot at index 0 also yields empty, so ".json" has no extension, while "a.b.json" gives
        // "json".
        return (dotIndex > 0) ? input.substring(dotIndex + 1) : "";
    }

    private static void applyComposition(final LottieAnimationView view, final LottieComposition composition) {
        view.setComposition(composition);
        view.playAnimation();
    }

    private static void ignoreError(final Throwable ignored) {
        // No-op.
    }

    public static void loadJsonAnimation(final LottieAnimationView lottieView, final String urlOrPath) {
        if (getExtension(urlOrPath).equals("json")) {
            LottieCompositionFactory.fromUrl(lottieView.getContext(), urlOrPath)
                    .addListener(composition -> applyComposition(lottieView, composition))
                    .addFailureListener(error -> ignoreError(error));
        }
    }
}

package app.binding.adapters;

import c1.d_2;
import c1.e_2;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieHelper {

    /**
     * Returns the text after the last dot, e.g. "a/b.json" gives "json"; null, no dot, or a dot
     * only at index 0 give "".
     */
    public static String getExtension(String input) {
        if (input == null) {
            return "";
        }
        final int dotIndex = input.lastIndexOf('.');
        return (dotIndex > 0) ? input.substring(dotIndex + 1) : "";
    }

    private static void applyComposition(final LottieAnimationView view, final d_2 composition) {
        view.setComposition(composition);
        view.r();
    }

    private static void ignoreError(final Throwable ignored) {
        // No-op.
    }

    public static void loadJsonAnimation(final LottieAnimationView lottieView, final String urlOrPath) {
        // Only an exact lowercase "json" extension starts a load; load errors are dropped.
        if (getExtension(urlOrPath).equals("json")) {
            e_2.q(lottieView.getContext(), urlOrPath)
                    .f(composition -> applyComposition(lottieView, composition))
                    .e(error -> ignoreError(error));
        }
    }
}

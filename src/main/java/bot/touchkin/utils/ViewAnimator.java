/*
 * Wraps one view given at construction. Each call builds and starts its own animator without
 * keeping a reference to it.
 */
package bot.touchkin.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * Animations for one view: start() runs a shimmer across it (a light band sweeping over the
 * text of a TextView, a soft pulse of any other view) and animateOut() fades it out.
 */
public class ViewAnimator {

    private final View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * Runs one shimmer pass lasting duration ms; the view looks as before once it ends.
     */
    public void start(long duration) {
        if (view instanceof TextView) {
            shimmerText((TextView) view, duration);
        } else {
            // Runs alpha from 1 down to half and back, so the view ends fully opaque even if it
            // started partly transparent.
            ObjectAnimator pulse = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.5f, 1f);
            pulse.setDuration(duration);
            pulse.start();
        }
    }

    private static void shimmerText(TextView textView, long duration) {
        int base = textView.getCurrentTextColor();
        int highlight = 0xFFFFFFFF;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // At least 1 so the band has a width before the view is laid out.
            float width = Math.max(1, textView.getWidth());
            float band = width / 3f;
            // The gradient spans one band, a third of the view width, from -band to 0, going base
            // to white to base. CLAMP paints everything outside it in the base colour, so only the
            // band looks lit.
            LinearGradient gradient = new LinearGradient(-band, 0, 0, 0,
                    new int[]{base, highlight, base}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Slides the band from just left of the view at 0 to just past its right edge at 1.
            // For example, width 300 gives band 100; at 0.5 the shift is 200, so the white centre
            // sits at x 150.
            matrix.setTranslate((width + band) * (float) animation.getAnimatedValue(), 0);
            gradient.setLocalMatrix(matrix);
            // The shader overrides the text colour while it is set, which is why the end listener
            // must clear it.
            textView.getPaint().setShader(gradient);
            textView.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the shader is removed either way.
                textView.getPaint().setShader(null);
                textView.invalidate();
            }
        });
        animator.start();
    }

    /**
     * Fades the view out over duration ms and then hides it, keeping its space.
     */
    public void animateOut(long duration) {
        // Starting from the current alpha lets the fade continue from a partly faded view without
        // a jump.
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        fade.setDuration(duration);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha stays at 0 afterwards, so showing the view again needs both its visibility
                // and its alpha restored.
                view.setVisibility(View.INVISIBLE);
            }
        });
        fade.start();
    }
}

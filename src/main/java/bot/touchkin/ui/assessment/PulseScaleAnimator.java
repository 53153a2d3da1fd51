/*
 * A pulse animation that scales a view to 105% on both axes and back, with both axes animated
 * together; QuizActivity passes itself in when pulsing a tapped option row.
 */
package bot.touchkin.ui.assessment;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.attention.PulseAnimator;

class PulseScaleAnimator extends PulseAnimator {

    final QuizActivity quizActivity;

    PulseScaleAnimator(QuizActivity quizActivity) {
        this.quizActivity = quizActivity;
    }

    @Override
    public void prepare(View target) {
        // Each axis runs from 1 up to 1.05 and back to 1, so the view ends at its original size.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.05f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.05f, 1));
    }
}

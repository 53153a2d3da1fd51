/*
 * Holds a slider screen made of an included question-and-answer binding and a separate seek bar,
 * both fixed at construction.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

public abstract class SliderBinding extends ViewDataBinding {
    /**
     * The included layout's own binding, through which its views and setSliderContent are reached.
     */
    public final QuestionAnswerBinding content;
    public final AppCompatSeekBar seekBar;

    protected SliderBinding(Object component, View root,
                            int vars, QuestionAnswerBinding content, AppCompatSeekBar seekBar) {
        super(component, root, vars);
        this.content = content;
        this.seekBar = seekBar;
    }
}

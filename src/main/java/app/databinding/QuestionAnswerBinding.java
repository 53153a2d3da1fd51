/*
 * Declares the shared view set for a question-and-answer screen, with a free-text input, a title,
 * a hint, an options list, a value readout and a slider with left and right labels inside a scroll
 * view. A subclass finds the views, passes them to the constructor and implements setSliderContent
 * to store mSliderContent and bind it. Public final view fields let callers wire listeners
 * directly on the input and the slider.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.QuesAnsModel;

public abstract class QuestionAnswerBinding extends ViewDataBinding {
    /**
     * Set only through the subclass's setSliderContent; its executeBindings reads this field.
     */
    protected QuesAnsModel.SliderContent mSliderContent;
    public final NestedScrollView scrollView;
    public final EditText answerInput;
    public final ImageView iconView;
    public final TextView hintView;
    public final TextView titleView;
    public final TextView valueView;
    public final LinearLayout footerLayout;
    public final TextView leftLabel;
    public final TextView rightLabel;
    public final AppCompatSeekBar slider;
    public final LinearLayout optionsLayout;

    protected QuestionAnswerBinding(Object component, View root,
                                    int vars, EditText answerInput,
                                    TextView titleView, TextView hintView,
                                    LinearLayout optionsLayout,
                                    ImageView iconView, TextView valueView,
                                    LinearLayout footerLayout, TextView leftLabel,
                                    TextView rightLabel,
                                    NestedScrollView scrollView,
                                    AppCompatSeekBar slider) {
        // vars becomes the base binding's observable field count; the order of the view parameters
        // differs from the order of the field declarations, so arguments must follow the parameter
        // list.
        super(component, root, vars);
        this.answerInput = answerInput;
        this.titleView = titleView;
        this.hintView = hintView;
        this.optionsLayout = optionsLayout;
        this.iconView = iconView;
        this.valueView = valueView;
        this.footerLayout = footerLayout;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.scrollView = scrollView;
        this.slider = slider;
    }

    /**
     * Implementations are expected to store the content and request a rebind so the slider views
     * reflect it.
     */
    public abstract void setSliderContent(QuesAnsModel.SliderContent sliderContent);
}

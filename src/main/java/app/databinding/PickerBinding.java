package app.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * Abstract binding base for a number-picker layout, holding its two guidelines, the header, unit
 * and hint texts, the NumberPicker and a loading indicator. It declares no variables or setters,
 * so a subclass only passes these views in through the constructor.
 */
public abstract class PickerBinding extends ViewDataBinding {
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    public final TextView headerText;
    public final AVLoadingIndicatorView loadingIndicator;
    public final TextView hintText;
    public final NumberPicker valuePicker;
    public final TextView unitText;

    /**
     * The parameter order differs from the field order, with the picker right after the header
     * text and the indicator last, so a subclass must pass its views in this exact sequence.
     */
    protected PickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guidelineEnd, Guideline guidelineStart, TextView headerText, NumberPicker valuePicker,
        TextView unitText, TextView hintText, AVLoadingIndicatorView loadingIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.headerText = headerText;
        this.valuePicker = valuePicker;
        this.unitText = unitText;
        this.hintText = hintText;
        this.loadingIndicator = loadingIndicator;
    }
}

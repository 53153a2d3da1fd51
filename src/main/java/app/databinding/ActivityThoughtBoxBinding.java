/*
 * Holds the seven views of the thought box screen as public final fields. They are set once by the
 * protected constructor, which a concrete subclass calls with the views it looked up; the base
 * ViewDataBinding receives the component, the root and the local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the thought box screen (activity_thought_box); OnboardingStepBindingImpl binds them.
 */
public abstract class ActivityThoughtBoxBinding extends ViewDataBinding {

    public final ImageView backImage;
    public final AppCompatTextView worriesView;
    public final ImageView closeImage;
    public final AppCompatTextView titleView;
    public final AppCompatTextView solveView;
    public final AppCompatTextView descriptionView;
    public final AppCompatTextView reframeView;

    /**
     * Views arrive in a fixed order. Most share the AppCompatTextView type, so a subclass passing
     * them in another order would still compile but store views under the wrong field names.
     */
    protected ActivityThoughtBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backImage,
            AppCompatTextView worriesView,
            ImageView closeImage,
            AppCompatTextView titleView,
            AppCompatTextView solveView,
            AppCompatTextView descriptionView,
            AppCompatTextView reframeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.worriesView = worriesView;
        this.closeImage = closeImage;
        this.titleView = titleView;
        this.solveView = solveView;
        this.descriptionView = descriptionView;
        this.reframeView = reframeView;
    }
}

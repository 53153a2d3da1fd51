/*
 * Gives the consent screen typed access to its two views. The subclass constructor passes them in
 * the order it mapped them, and because the fields are final they stay the same views for the
 * binding's life.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the coach consent screen (activity_coach_consent): the form fragment's container and the loading bar.
 */
public abstract class ActivityCoachConsentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentLayout;
    @NonNull
    public final ProgressBar progressBar;

    protected ActivityCoachConsentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout fragmentLayout
            , ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentLayout = fragmentLayout;
        this.progressBar = progressBar;
    }
}

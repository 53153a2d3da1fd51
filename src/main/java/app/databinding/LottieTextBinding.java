/*
 * Pairs a Lottie animation view with a text view as public final fields, forwarding the binding
 * component, root and observed-field count to ViewDataBinding; no variables are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieTextBinding extends ViewDataBinding {

    protected LottieTextBinding(final Object bindingComponent, final View root, final int localFieldCount
        , final LottieAnimationView animationView
        , final TextView messageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.messageView = messageView;
    }

    public final LottieAnimationView animationView;
    public final TextView messageView;

}

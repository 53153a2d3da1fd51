/*
 * Holds the multi-plan screen's eight views as public final fields, assigned once by the protected
 * constructor from objects a concrete subclass looked up. termsLayout is typed
 * LinearContentBindingBase rather than a plain view type, so callers reach the terms content
 * through that object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the multi-plan layout (activity_coach_packs); ContentBindingImpl binds them.
 */
public abstract class ListLayoutBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final ImageView closeButtonRight;
    public final LinearLayout container;
    public final TextView headerText;
    public final TextView descriptionText;
    public final RecyclerView cardsList;
    public final LinearContentBindingBase termsLayout;
    public final TextView authorText;

    /**
     * The two close buttons are both ImageViews, and the header, description and author texts are
     * all TextViews. The parameter order is therefore the only guard against mixing them up.
     */
    protected ListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView closeButton,
            ImageView closeButtonRight,
            LinearLayout container,
            TextView headerText,
            TextView descriptionText,
            RecyclerView cardsList,
            LinearContentBindingBase termsLayout,
            TextView authorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.closeButtonRight = closeButtonRight;
        this.container = container;
        this.headerText = headerText;
        this.descriptionText = descriptionText;
        this.cardsList = cardsList;
        this.termsLayout = termsLayout;
        this.authorText = authorText;
    }
}

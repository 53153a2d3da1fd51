/*
 * Abstract binding base for a consent banner layout. It keeps the title, icon, body, buttons
 * container and close views passed in by a subclass constructor, and declares setters for an
 * InformedConsentModel.ConsentBanner and an expanded flag. Subclasses implement those setters and
 * can keep the values in the protected fields. No getters are provided.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.InformedConsentModel;

public abstract class ConsentBannerBinding extends ViewDataBinding {
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView bodyView;
    public final LinearLayout buttonsContainer;
    public final ImageView closeView;
    protected InformedConsentModel.ConsentBanner banner;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    protected Boolean expanded;
    protected ConsentBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView, ImageView iconView, TextView bodyView, LinearLayout buttonsContainer
        , ImageView closeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.bodyView = bodyView;
        this.buttonsContainer = buttonsContainer;
        this.closeView = closeView;
    }
    public abstract void setConsentBanner(InformedConsentModel.ConsentBanner banner);
    public abstract void setExpanded(Boolean expanded);
}

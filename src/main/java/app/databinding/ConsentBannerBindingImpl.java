/*
 * Binds a consent banner model and an expanded flag onto a five-view banner layout. Each setter
 * stores its value, sets a bit in dirtyFlags and requests a rebind. executeBindings later takes a
 * snapshot of those bits, clears them and updates only the views whose inputs changed. Bit 0x1
 * tracks the banner, 0x2 the expanded flag, and 0x4 is the full-refresh bit that invalidateAll
 * sets. The banner's text, icon URL and call-to-action drive the text, image and visibility
 * updates, while the expanded flag picks the background tint of the buttons container.
 */
package app.databinding;

import androidx.databinding.adapters.Converters;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.Cta;
import bot.touchkin.model.InformedConsentModel;

import app.binding.adapters.ViewStyler;

public class ConsentBannerBindingImpl extends ConsentBannerBinding  {

    /**
     * There are no included layouts and no id-only views, so mapBindings finds all five views
     * through the layout's binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public ConsentBannerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills a five-slot array whose indices are fixed by the layout, and the
        // private constructor casts each slot to the view type the base constructor expects.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    private ConsentBannerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[2]
            );
        // Each bound view's binding tag is cleared once its slot is taken, and setRootTag then
        // attaches this binding to the root view.
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.bodyView.setTag(null);
        this.buttonsContainer.setTag(null);
        this.closeView.setTag(null);
        setRootTag(view);
        // Sets the full-refresh bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is no field
        // change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for an unknown id so the caller can tell the variable does not belong to
        // this layout; a value of the wrong type for a known id fails the cast with
        // ClassCastException.
        boolean variableSet = true;
            if (3 == variableId) {
                setConsentBanner((InformedConsentModel.ConsentBanner) variable);
            }
            else if (70 == variableId) {
                setExpanded((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setConsentBanner(InformedConsentModel.ConsentBanner banner) {
        this.banner = banner;
        // The bit is set under the same lock that executeBindings uses to read and reset
        // dirtyFlags, so a change made during that read is not lost.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The snapshot is taken and the field reset under the lock, so setters called during
        // binding set fresh bits and schedule another pass instead of being overwritten.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int buttonsContainerBackgroundTintColor = 0;
        InformedConsentModel.ConsentBanner banner = this.banner;
        java.lang.Boolean expanded = this.expanded;
        java.lang.String ctaTitle = null;
        boolean expandedBoolean = false;
        boolean bannerTextEmpty = false;
        Cta bannerCta = null;
        java.lang.String bannerText = null;
        boolean bannerCtaNotNull = false;
        java.lang.String bannerIconUrl = null;
        int titleViewVisibility = 0;
        int buttonsContainerVisibility = 0;

        // Runs when the banner changed (0x1) or on a full refresh (0x4). A null banner leaves
        // text, icon and cta null, so the text counts as empty and both the title and the buttons
        // container end up GONE.
        if ((dirtyFlags & 0x5L) != 0) {



                if (banner != null) {
                    // read banner.text
                    bannerText = banner.getText();
                    // read banner.iconUrl
                    bannerIconUrl = banner.getIconUrl();
                    // read banner.cta
                    bannerCta = banner.getCta();
                }


                // read TextUtils.isEmpty(banner.text)
                bannerTextEmpty = TextUtils.isEmpty(bannerText);
                // read banner.cta != null
                bannerCtaNotNull = bannerCta != null;
            // Bits 0x8/0x10 and 0x20/0x40 only record which branch was taken; no later test in
            // this method reads them.
            if((dirtyFlags & 0x5L) != 0) {
                if(bannerTextEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(bannerCtaNotNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // Example: text "Hi" with a cta titled "Agree" gives titleView the text "Agree"
                // and shows both titleView and buttonsContainer; empty text hides buttonsContainer
                // whatever the cta holds.
                if (bannerCta != null) {
                    // read banner.cta.title
                    ctaTitle = bannerCta.getTitle();
                }
                // read banner.cta != null ? View.VISIBLE : View.GONE
                titleViewVisibility = ((bannerCtaNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read TextUtils.isEmpty(banner.text) ? View.GONE : View.VISIBLE
                buttonsContainerVisibility = ((bannerTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Runs when expanded changed (0x2) or on a full refresh. safeUnbox turns a null Boolean
        // into false, so a null flag selects the second colour resource.
        if ((dirtyFlags & 0x6L) != 0) {


                // read expanded
                expandedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(expanded);
            if((dirtyFlags & 0x6L) != 0) {
                if(expandedBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // the tint color resource depends on whether the banner is expanded
                buttonsContainerBackgroundTintColor = ((expandedBoolean) ? (androidx.databinding.ViewDataBinding.getColorFromResource(buttonsContainer, 2131099879)) : (androidx.databinding.ViewDataBinding.getColorFromResource(buttonsContainer, 2131099880)));
        }
        // The view writes are grouped by the same masks as the reads, so a change to expanded
        // alone leaves the texts and images as they were.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, ctaTitle);
            this.titleView.setVisibility(titleViewVisibility);
            // ViewStyler.loadImage loads iconView and closeView from the same banner icon URL.
            ViewStyler.loadImage(this.iconView, bannerIconUrl);
            TextViewBindingAdapter.setText(this.bodyView, bannerText);
            this.buttonsContainer.setVisibility(buttonsContainerVisibility);
            ViewStyler.loadImage(this.closeView, bannerIconUrl);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // setBackgroundTintList exists only from API 21, so on older devices the tint step is
            // skipped.
            if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                this.buttonsContainer.setBackgroundTintList(Converters.convertColorToColorStateList(buttonsContainerBackgroundTintColor));
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the 0x4 full-refresh bit, means the views are out of date.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The field is assigned rather than OR-ed, because the 0x4 bit alone matches every
            // mask in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

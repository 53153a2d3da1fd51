/*
 * Binds one BootCampModel.CoachPack to a card: an image, a header line, a title and a subtitle
 * rendered from HTML, a CTA title and a tag text. setCoachPack stores the pack, marks it dirty and
 * requests a rebind. executeBindings then reads each field once, derives the Spanned text and the
 * visibilities, and writes all views together. There is only one variable, so any change rebinds
 * every view. A null pack is accepted and yields null text, a GONE image and an INVISIBLE tag
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class CoachPackBinding2 extends CoachPackBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for the two views that have no binding expression, placed in slots 7 and 8 so the
     * constructor can pass them to the parent class.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_guide, 7);
        sViewsWithIds.put(R.id.header_image, 8);
    }
    // views
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;

    /**
     * Bit 0x1 means the pack changed and 0x2 means everything is invalid; the starting value of -1
     * keeps the binding pending until invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public CoachPackBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: 0 to 6 hold views found through bindings, and 7 and 8 are filled from the id
        // map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CoachPackBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the order of the parent constructor, not in slot order. Slot 6
        // (actionView) is the first argument, then slot 5 (descriptionView), slot 7, and slot 8.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // The two parent views that receive values below have their tags cleared in the same way
        // as the local bound views; the two views found only by id keep theirs.
        this.descriptionView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the views are populated even if setCoachPack is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (56 == variableId) {
            setCoachPack((bot.touchkin.model.BootCampModel.CoachPack) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCoachPack(bot.touchkin.model.BootCampModel.CoachPack CoachPack) {
        this.coachPack = CoachPack;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a setCoachPack that arrives during
        // binding queues another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coachPackTagsText = null;
        int coachPackHeaderTextImageIconAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        int coachPackTagsTextCnullViewVISIBLEViewINVISIBLE = 0;
        boolean coachPackTextCnull = false;
        android.text.Spanned coachPackCtaTitleAndroidTextHtmlFlagRtlLayout = null;
        java.lang.String coachPackCtaTitle = null;
        java.lang.String coachPackImage = null;
        android.text.Spanned coachPackTitleAndroidTextHtmlFlagRtlLayout = null;
        android.text.Spanned coachPackSubtitleAndroidTextHtmlFlagRtlLayout = null;
        bot.touchkin.billing.Product.DiscountTags coachPackTags = null;
        java.lang.String coachPackTitle = null;
        bot.touchkin.model.Cta coachPackCta = null;
        java.lang.String coachPackSubtitle = null;
        android.text.Spanned coachPackHeaderTextAndroidTextHtmlFlagRtlLayout = null;
        java.lang.String coachPackHeaderText = null;
        bot.touchkin.model.BootCampModel.CoachPack coachPack = this.coachPack;
        boolean coachPackImageIsEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null pack every read stays null; the steps below turn that into null
                // text, a GONE image (TextUtils.isEmpty(null) is true) and an INVISIBLE tag view.
                if (coachPack != null) {
                    // read coachPack.title
                    coachPackTitle = coachPack.getTitle();
                    // read coachPack.image
                    coachPackImage = coachPack.getImage();
                    // read coachPack.headerText
                    coachPackHeaderText = coachPack.getHeaderText();
                    // read coachPack.cta
                    coachPackCta = coachPack.getCta();
                    // read coachPack.subtitle
                    coachPackSubtitle = coachPack.getSubtitle();
                    // read coachPack.tags
                    coachPackTags = coachPack.getTags();
                }


                // read Html.fromHtml(coachPack.title)
                coachPackTitleAndroidTextHtmlFlagRtlLayout = coachPackTitle != null ? android.text.Html.fromHtml(coachPackTitle) : null;
                // read TextUtils.isEmpty(coachPack.image)
                coachPackImageIsEmpty = android.text.TextUtils.isEmpty(coachPackImage);
                // read Html.fromHtml(coachPack.headerText)
                coachPackHeaderTextAndroidTextHtmlFlagRtlLayout = coachPackHeaderText != null ? android.text.Html.fromHtml(coachPackHeaderText) : null;
                // read Html.fromHtml(coachPack.subtitle)
                coachPackSubtitleAndroidTextHtmlFlagRtlLayout = coachPackSubtitle != null ? android.text.Html.fromHtml(coachPackSubtitle) : null;
                if((dirtyFlags & 0x3L) != 0) {
                    if(coachPackImageIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read coachPack.cta.title
                coachPackCtaTitle = (coachPackCta) != null ? coachPackCta.getTitle() : null;
                // read coachPack.tags.text
                coachPackTagsText = coachPackTags != null ? coachPackTags.getText() : null;
                    // read TextUtils.isEmpty(coachPack.image) ? View.GONE : View.VISIBLE
                    coachPackHeaderTextImageIconAndroidViewViewGONEAndroidViewViewVISIBLE = ((coachPackImageIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read Html.fromHtml(coachPack.cta.title)
                coachPackCtaTitleAndroidTextHtmlFlagRtlLayout = coachPackCtaTitle != null ? android.text.Html.fromHtml(coachPackCtaTitle) : null;
                // read (coachPack.tags.text) != null
                coachPackTextCnull = (coachPackTagsText) != null;
                if((dirtyFlags & 0x3L) != 0) {
                    if(coachPackTextCnull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read (coachPack.tags.text) != null ? View.VISIBLE : View.INVISIBLE
                    coachPackTagsTextCnullViewVISIBLEViewINVISIBLE = ((coachPackTextCnull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Example: an empty image string and a tags text of "New" give mboundView1 GONE and
        // actionView VISIBLE showing "New"; tags with a null text give null text and INVISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setVisibility(coachPackHeaderTextImageIconAndroidViewViewGONEAndroidViewViewVISIBLE);
            // loadImage is still called when the image string is empty; the visibility set just
            // before has already hidden the view in that case.
            app.binding.adapters.ViewStyler.loadImage(this.mboundView1, coachPackImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, coachPackHeaderTextAndroidTextHtmlFlagRtlLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, coachPackTitleAndroidTextHtmlFlagRtlLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, coachPackSubtitleAndroidTextHtmlFlagRtlLayout);
            // descriptionView receives the CTA title parsed as HTML, while actionView receives the
            // tags text as a plain string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, coachPackCtaTitleAndroidTextHtmlFlagRtlLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionView, coachPackTagsText);
            // INVISIBLE rather than GONE, so the tag view keeps its space when there is no tag
            // text and the surrounding layout does not move.
            this.actionView.setVisibility(coachPackTagsTextCnullViewVISIBLEViewINVISIBLE);
            // api target 4
            if (getBuildSdkInt() >= 4) {

                // The content description is set from the unparsed CTA string, while the text
                // shown is the Html.fromHtml result of that same string.
                this.descriptionView.setContentDescription(coachPackCtaTitle);
            }
        }
    }
}

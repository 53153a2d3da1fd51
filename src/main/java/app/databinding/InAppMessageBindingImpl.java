/*
 * Fills the in-app rating message from an InAppModel and a selected rating. It picks that rating's
 * entry from the model's options list, shows its subtitle, option header and title text, paints a
 * top-to-bottom gradient from the model's background onto the icon view, and shows or hides the
 * footer. Each setter stores its value, sets one dirty bit and requests a rebind; executeBindings
 * copies and clears the bits under the lock and recomputes only the groups whose bits are set. The
 * included stars layout is a child binding: invalidateAll and hasPendingBindings also cover it,
 * and every pass ends by running its bindings.
 */
package app.databinding;

import app.binding.adapters.ViewStyler;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.BR;
import bot.touchkin.R;

public class InAppMessageBindingImpl extends InAppMessageBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 14-slot array matches the count given to mapBindings; slot 1, the footer
        // LinearLayout, hosts the included stars layout whose binding lands in slot 8, and views
        // with only an id take slots 9 to 13.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, new String[]{"stars"}, new int[]{8}, new int[]{R.layout.stars});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.animation, 10);
        sViewsWithIds.put(R.id.options_container, 11);
        sViewsWithIds.put(R.id.sub_title_view, 12);
        sViewsWithIds.put(R.id.loading_indicator, 13);
    }
    // views
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView6;

    public InAppMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private InAppMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable field 0 for includedStars, the only case
        // that onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[13]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ScrollView) bindings[9]
            , (IconRowBinding) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.icon.setTag(null);
        this.feedbackCta.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[3];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.ratingLayout.setTag(null);
        // Registers includedStars as a child binding, so its rebind requests go through this
        // binding and its views are updated by executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.includedStars);
        this.ctaText.setTag(null);
        this.footer.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit; every group mask tested in executeBindings
                // (0x26, 0x24 and 0x28) includes it, so all views are refreshed.
                mDirtyFlags = 0x20L;
        }
        includedStars.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pass is pending if either this binding or the included stars binding still has dirty
        // bits.
        if (includedStars.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The ids follow the flag mapping below: 60 is rating, 24 is model, 66 is showFooter and 1
        // is the options adapter; any other id returns false.
        if (60 == variableId) {
            setRating((java.lang.Integer) variable);
        }
        else if (24 == variableId) {
            setModel((inapp.wysa.InAppModel) variable);
        }
        else if (66 == variableId) {
            setShowFooter((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setCallback((app.adapters.InAppOptionsAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(inapp.wysa.InAppModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x4 sits in both the 0x26 and 0x24 masks, so a model change refreshes the option
            // texts as well as the background and the feedback CTA.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setRating(java.lang.Integer Rating) {
        this.mRating = Rating;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setShowFooter(java.lang.Boolean ShowFooter) {
        this.mShowFooter = ShowFooter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    /**
     * Only stores the adapter: it sets no dirty bit and requests no rebind, since no expression in
     * executeBindings reads it.
     */
    public void setCallback(app.adapters.InAppOptionsAdapter Callback) {
        this.mCallback = Callback;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStars((IconRowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onStars(IconRowBinding Stars, int fieldId) {
        // Only an all-fields change of the stars binding marks bit 0x1, and returning true makes
        // the base class schedule a rebind; because 0x1 is in none of the group masks, that pass
        // only reruns the stars binding.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer rating = mRating;
        inapp.wysa.InAppModel model = mModel;
        java.lang.Boolean showFooter = mShowFooter;
        java.util.List<inapp.wysa.InAppModel.RatingModel> modelOptions = null;
        inapp.wysa.InAppModel.RatingModel ratingModel = null;
        java.lang.String modelFeedbackCtaTitle = null;
        java.lang.String ratingModelSubTitle = null;
        java.lang.String ratingModelTitleText = null;
        java.lang.String ratingModelOptionHeader = null;
        java.lang.String ratingModelText = null;
        java.lang.String modelTitleText = null;
        boolean ratingModelSubTitleNotNull = false;
        boolean ratingModelTitleTextNotNull = false;
        int ratingModelSubTitleNotNullViewVISIBLEViewGONE = 0;
        boolean showFooterUnboxed = false;
        int showFooterViewVISIBLEViewGONE = 0;
        inapp.wysa.InAppModel.DayNightModel modelBackground = null;
        inapp.wysa.InAppModel.Background modelBackgroundBackGround = null;
        inapp.wysa.InAppModel.GradientColor modelBackgroundBackGroundGradient = null;
        java.util.List modelBackgroundBackGroundGradientColors = null;

        // A rating or model change looks up the chosen option. safeUnbox turns a null rating into
        // 0, and the size check leaves ratingModel null when the rating is past the end. For
        // example, with three options, rating 2 selects the third option, while rating 3 selects
        // none: the subtitle is hidden and every text is set to null.
        if ((dirtyFlags & 0x26L) != 0) {



                // read ViewDataBinding.safeUnbox(rating)
                int ratingUnboxed = ViewDataBinding.safeUnbox(rating);
                if (model != null) {
                    // read model.options
                    modelOptions = model.getOptions();
                }
                if (modelOptions != null && ratingUnboxed < modelOptions.size()) {
                    // read model.options.get(rating)
                    ratingModel = modelOptions.get(ratingUnboxed);
                }
                if (ratingModel != null) {
                    // read ratingModel.subTitle
                    ratingModelSubTitle = ratingModel.getSubTitle();
                    // read ratingModel.titleText
                    ratingModelTitleText = ratingModel.getTitleText();
                    // read ratingModel.optionHeader
                    ratingModelOptionHeader = ratingModel.getOptionHeader();
                }


                // read (ratingModel.subTitle) != (null)
                ratingModelSubTitleNotNull = (ratingModelSubTitle) != (null);
                // read (ratingModel.titleText) != (null)
                ratingModelTitleTextNotNull = (ratingModelTitleText) != (null);
            // These branch bits record which side of each null test was taken in this pass; only
            // the titleText == null bit 0x40 is tested again below, to decide whether
            // ratingModel.text is read.
            if((dirtyFlags & 0x26L) != 0) {
                if(ratingModelSubTitleNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x26L) != 0) {
                if(ratingModelTitleTextNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read (ratingModel.subTitle) != (null) ? (View.VISIBLE) : (View.GONE)
                ratingModelSubTitleNotNullViewVISIBLEViewGONE = ((ratingModelSubTitleNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // The background chain is read only on a model change or a full invalidation; a null
            // at any step leaves the gradient colors null.
            if ((dirtyFlags & 0x24L) != 0) {


                if (model != null) {
                    // read model.feedbackCtaTitle
                    modelFeedbackCtaTitle = model.getFeedbackCtaTitle();
                    // read model.background
                    modelBackground = model.getBackground();
                }


                if (modelBackground != null) {
                    // read model.background.backGround
                    modelBackgroundBackGround = modelBackground.getBackGround();
                }


                if (modelBackgroundBackGround != null) {
                    // read model.background.backGround.gradient
                    modelBackgroundBackGroundGradient = modelBackgroundBackGround.getGradient();
                }


                if (modelBackgroundBackGroundGradient != null) {
                    // read model.background.backGround.gradient.colors
                    modelBackgroundBackGroundGradientColors = modelBackgroundBackGroundGradient.getColors();
                }
            }
        }
            // A null showFooter unboxes to false, so the footer defaults to GONE.
            if ((dirtyFlags & 0x28L) != 0) {
                // read ViewDataBinding.safeUnbox(showFooter)
                showFooterUnboxed = ViewDataBinding.safeUnbox(showFooter);
            if((dirtyFlags & 0x28L) != 0) {
                if(showFooterUnboxed) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read showFooter ? (View.VISIBLE) : (View.GONE)
                showFooterViewVISIBLEViewGONE = showFooterUnboxed ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }

            // The fallback text is read only when titleText was null in this pass, since only then
            // is it shown.
            if ((dirtyFlags & 0x40L) != 0) {
                if (ratingModel != null) {
                    // read ratingModel.text
                    ratingModelText = ratingModel.getText();
                }
            }
        // ctaText shows titleText when present and otherwise the option's text; for example, a
        // null titleText with a non-null text shows the text.
        if ((dirtyFlags & 0x26L) != 0) {
            if (ratingModelTitleTextNotNull) {
                    modelTitleText = ratingModelTitleText;
            }
            else {
                    modelTitleText = ratingModelText;
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // A rating change alone does not repaint the gradient or the feedback CTA, because
            // mask 0x24 excludes the rating bit 0x2.
            app.binding.adapters.ViewStyler.setTopBottomGradient(this.icon, modelBackgroundBackGroundGradientColors);
            TextViewBindingAdapter.setText(this.feedbackCta, modelFeedbackCtaTitle);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // The subtitle is shown only when it is non-null; an empty but non-null subtitle stays
            // VISIBLE.
            TextViewBindingAdapter.setText(this.mboundView1, ratingModelSubTitle);
            this.mboundView1.setVisibility(ratingModelSubTitleNotNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView6, ratingModelOptionHeader);
            TextViewBindingAdapter.setText(this.ctaText, modelTitleText);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.footer.setVisibility(showFooterViewVISIBLEViewGONE);
        }
        // Runs unconditionally, whatever bits were set, so the contained stars binding is brought
        // up to date in the same pass.
        executeBindingsOn(includedStars);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedStars
        flag 1 (0x2L): rating
        flag 2 (0x4L): model
        flag 3 (0x8L): showFooter
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): ratingModel.titleText == null
        flag 7 (0x80L): ratingModel.titleText != null
        flag 8 (0x100L): ratingModel.subTitle == null
        flag 9 (0x200L): ratingModel.subTitle != null
        flag 10 (0x400L): !showFooter
        flag 11 (0x800L): showFooter
    flag mapping end*/
}

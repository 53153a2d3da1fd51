/*
 * Binds an InformationModel to a scrolling information screen. Its image string is loaded into the
 * image view, and its title, when non-empty, becomes the text of the subtitle view. setInformation
 * stores the model, marks it dirty and requests a rebind. executeBindings reads the two fields
 * once and updates both views. A null model gives a null image source and null text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.InformationModel;

public class InformationBinding3 extends InformationBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of the five views found only by id, placed in slots 3 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageCL, 3);
        sViewsWithIds.put(R.id.nested_guidel, 4);
        sViewsWithIds.put(R.id.guideR, 5);
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.textCloseTextView, 7);
    }
    // views
    private final ScrollView mboundView0;

    /**
     * Bit 0x1 is the information model and 0x2 a full invalidate; -1 leaves the binding pending
     * until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public InformationBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private InformationBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's parameter order, not the slot order of the
        // bindings array.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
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
        if (63 == variableId) {
            setInformation((bot.touchkin.model.InformationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInformation(InformationModel Information) {
        this.information = Information;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String informationTitle = null;
        boolean informationTitleIsEmpty = false;
        java.lang.String informationTitleIsEmptyNullInformationTitle = null;
        java.lang.String informationImage = null;
        bot.touchkin.model.InformationModel information = this.information;

        // Runs for a model change or a full invalidate; without a model both the title and the
        // image stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (information != null) {
                    // read information.title
                    informationTitle = information.getTitle();
                    // read information.image
                    informationImage = information.getImage();
                }


                // read TextUtils.isEmpty(information.title)
                informationTitleIsEmpty = android.text.TextUtils.isEmpty(informationTitle);
                if((dirtyFlags & 0x3L) != 0) {
                    if(informationTitleIsEmpty) {
                            dirtyFlags |= 0x4L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        // An empty title is replaced by null rather than passed through. Example: title "" makes
        // isEmpty true, so the text stays null, while title "Sleep" is copied unchanged.
        if ((dirtyFlags & 0x3L) != 0 && !informationTitleIsEmpty) {
                    // read TextUtils.isEmpty(information.title) ? null : information.title
                    informationTitleIsEmptyNullInformationTitle = informationTitle;
        }
        // Both views are written on every dirty pass, even when only one of the two values differs
        // from the last bind.
        if ((dirtyFlags & 0x3L) != 0) {

            app.binding.adapters.ViewStyler.loadImage(this.imageView, informationImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, informationTitleIsEmptyNullInformationTitle);
        }
    }
}

/*
 * Binds an InformationModel to a scrolling screen: the model's image URL goes to imageView, and
 * its title and description go to two TextViews. setInformation stores the model, sets bit 0x1 and
 * requests a rebind. executeBindings reads the three strings once, turns empty title or
 * description into null, and writes all three views together. Guidelines, container and content
 * layout are located by id but are never written here.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.InformationModel;

public class InformationScrollBinding extends InformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without expressions occupy slots 4 to 7 of the eight-slot array.
        sViewsWithIds.put(R.id.contentLayout, 4);
        sViewsWithIds.put(R.id.topGuideline, 5);
        sViewsWithIds.put(R.id.bottomGuideline, 6);
        sViewsWithIds.put(R.id.container, 7);
    }
    // views
    @NonNull
    private final ScrollView root;

    public InformationScrollBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private InformationScrollBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow InformationBinding's parameter order. For example, slot 1 becomes
        // imageView, slot 3 titleView and slot 2 descriptionView.
        super(bindingComponent, root, 0
            , (Guideline) bindings[6]
            , (Guideline) bindings[5]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[7]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.root = (ScrollView) bindings[0];
        this.root.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        // invalidateAll runs after the root field and all tags are set, so the first pass can
        // write every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is inside mask 0x3, so a full invalidation takes the same path as a new
                // model.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (63 == variableId) {
            setInformation((InformationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInformation(@Nullable InformationModel Information) {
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
        // Copying and clearing the bits under the lock lets a setter call made during this pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean informationDescriptionIsEmpty = false;
        String informationTitle = null;
        String informationImage = null;
        InformationModel Information = information;
        boolean informationTitleIsEmpty = false;
        String informationTitleIsEmptyNullInformationTitle = null;
        String informationDescriptionIsEmptyNullInformationDescription = null;
        String informationDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves all three strings null. The image URL is still passed to
                // ViewStyler.loadImage as null.
                if (Information != null) {
                    // read information.title
                    informationTitle = Information.getTitle();
                    // read information.description
                    informationDescription = Information.getDescription();
                    // read information.image
                    informationImage = Information.getImage();
                }


                // read information.getTitle().isEmpty()
                informationTitleIsEmpty = TextUtils.isEmpty(informationTitle);

                // read information.getDescription().isEmpty()
                informationDescriptionIsEmpty = TextUtils.isEmpty(informationDescription);
            // Bits 0x4 to 0x20 only record which branch was taken; no later test in this method
            // reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(!informationTitleIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(!informationDescriptionIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read !informationTitleIsEmpty ? information.title : null
                informationTitleIsEmptyNullInformationTitle = ((informationTitleIsEmpty)?(null):(informationTitle));

                // read !informationDescriptionIsEmpty ? information.description : null
                informationDescriptionIsEmptyNullInformationDescription = ((informationDescriptionIsEmpty)?(null):(informationDescription));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The image is loaded under the same mask as the texts, so changing the model
            // refreshes all three views in one pass.
            ViewStyler.loadImage(this.imageView, informationImage);
            TextViewBindingAdapter.setText(this.titleView, informationTitleIsEmptyNullInformationTitle);
            TextViewBindingAdapter.setText(this.descriptionView, informationDescriptionIsEmptyNullInformationDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): information
        flag 1 (0x2L): null
        flag 2 (0x4L): !informationTitleIsEmpty ? information.title : null
        flag 3 (0x8L): !informationTitleIsEmpty ? information.title : null
        flag 4 (0x10L): !informationDescriptionIsEmpty ? information.description : null
        flag 5 (0x20L): !informationDescriptionIsEmpty ? information.description : null
    flag mapping end*/
}

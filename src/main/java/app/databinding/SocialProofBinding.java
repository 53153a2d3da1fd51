/*
 * Binds a CardsItem.SocialProof to a row. The description, coach name and title go to text views,
 * the coach image URL is loaded into avatarImage, and whether that URL is null decides which of
 * two views is shown. setSocialProof sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings
 * reads and clears both under the lock and reapplies all six bindings when either is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import app.binding.adapters.ViewStyler;

public class SocialProofBinding extends AbstractSocialProofBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids fill slots 7 and 8 of the bindings array.
        sViewsWithIds.put(R.id.countText, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
    }


    private long dirtyFlags = -1;
    /**
     * The root LinearLayout from slot 0.
     */
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final ConstraintLayout mboundView9;

    public SocialProofBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 9 covers indices 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 68 is the only id accepted; other ids return false.
        if (68 == variableId) {
            setSocialProof((CardsItem.SocialProof) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSocialProof(@Nullable CardsItem.SocialProof SocialProof) {
        this.socialProof = SocialProof;
        synchronized (this) {
            // Bit 0x1 falls in mask 0x3, which guards all of executeBindings.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a value set during the pass
            // schedules another one.
            this.dirtyFlags = 0;
        }
        String socialProofCoachName = null;
        String socialProofDescription = null;
        String socialProofCoachImage = null;
        CardsItem.SocialProof socialProof = this.socialProof;
        String socialProofTitle = null;
        boolean socialProofCoachImageJavaLangObjectNull = false;
        int socialProofCoachImageNullViewGONEMboundView9JavaLangObjectNullViewVISIBLE = 0;
        int socialProofCoachImageNullViewGONEViewVISIBLE = 0;
        boolean socialProofCoachImageNull = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null socialProof leaves every text and the image URL null, so the no-image
                // branch below applies.
                if (socialProof != null) {
                    socialProofCoachName = socialProof.getCoachName();
                    socialProofDescription = socialProof.getDescription();
                    socialProofTitle = socialProof.getTitle();
                    socialProofCoachImage = socialProof.getCoachImage();
                }


            // Both booleans come from the same null test, so exactly one of them is true.
            socialProofCoachImageJavaLangObjectNull = (socialProofCoachImage) == (null);
            socialProofCoachImageNull = (socialProofCoachImage) != (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (socialProofCoachImageJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (socialProofCoachImageNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // mboundView9 is GONE when the image URL is null and VISIBLE otherwise.
                if (socialProofCoachImageJavaLangObjectNull) {
                    socialProofCoachImageNullViewGONEMboundView9JavaLangObjectNullViewVISIBLE = View.GONE;
                }
                else {
                    socialProofCoachImageNullViewGONEMboundView9JavaLangObjectNullViewVISIBLE = View.VISIBLE;
                }
                // mboundView6 takes the opposite state. Example: a null coachImage makes
                // mboundView9 GONE and mboundView6 VISIBLE; a non-null URL swaps them.
                if (socialProofCoachImageNull) {
                    socialProofCoachImageNullViewGONEViewVISIBLE = View.GONE;
                }
                else {
                    socialProofCoachImageNullViewGONEViewVISIBLE = View.VISIBLE;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // countText shows the description, and loadImage receives the image URL even when it
            // is null.
            TextViewBindingAdapter.setText(this.countText, socialProofDescription);
            ViewStyler.loadImage(this.avatarImage, socialProofCoachImage);
            TextViewBindingAdapter.setText(this.nameText, socialProofCoachName);
            TextViewBindingAdapter.setText(this.mboundView3, socialProofTitle);
            this.mboundView6.setVisibility(socialProofCoachImageNullViewGONEViewVISIBLE);
            this.mboundView9.setVisibility(socialProofCoachImageNullViewGONEMboundView9JavaLangObjectNullViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls within mask 0x3, so the next pass rebinds everything.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private SocialProofBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots 6, 4, 5, 7 and 8 go to the superclass in parameter order; the slot-8 view, whose
        // id is scrollView, is cast to AppCompatSeekBar.
        super(bindingComponent, root, 0

                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[8]
        );



        // Clears the binding tags mapBindings used to find the bound views, including the four
        // kept in this class.
        this.countText.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[1];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.view.View) bindings[2];
        this.mboundView6.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView9.setTag(null);

        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

}

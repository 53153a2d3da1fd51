/*
 * Fills an onboarding card from the card that a HomeViewModel returns for a given position, and
 * shows or hides the category text from a boolean flag. Each of the three setters stores its value
 * in an inherited field, sets one dirty bit, notifies its property id and requests a rebind.
 * executeBindings then copies and clears the bits under the lock and rewrites only the views whose
 * inputs changed. Bit 0 marks position, bit 1 the flag, bit 2 the view model, and bit 3 (set by
 * invalidateAll) forces every view to be rewritten. Images and the gradient go through ViewStyler
 * and texts through TextViewBindingAdapter.
 */
package app.databinding;

import app.binding.adapters.ViewStyler;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

public class CardsItemBinding4 extends OnboardingBinding5 {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only slot 9 comes from this table; slots 0 to 8 are not listed and are the views whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362360, 9);
    }

    // views
    private final ImageView iconView;
    /**
     * Shows the first entry of the card's tag list, or no text when that list is null or empty.
     */
    private final TextView firstTagView;
    /**
     * Taken from slot 0; on a supported build it receives the card title as its content
     * description.
     */
    private final LinearLayout contentLayout;
    // runtime
    private long mDirtyFlags = -1L;

    public CardsItemBinding4(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CardsItemBinding4(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (ImageView) bindings[5]
            , (TextView) bindings[9]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , null
            , (TextView) bindings[1]
        );
        this.root.setTag(null);
        this.icon1.setTag(null);
        this.icon2.setTag(null);
        this.icon3.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.firstTagView = (TextView) bindings[8];
        this.firstTagView.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 3 alone lies inside both masks used in executeBindings (0xd and 0xa), so a
                // full invalidation rewrites every view on the next pass.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        // Ids 60, 27 and 85 go to the position, visibility-flag and card-source setters; any other
        // id returns false.
        if (60 == variableId) {
            setPosition((Integer) variable);
        }
        else if (27 == variableId) {
            setVisibleFlag((Boolean) variable);
        }
        else if (85 == variableId) {
            setCardSource((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the flag in an inherited field, sets bit 1 under the lock, notifies id 27 and
     * schedules a rebind; the two setters below follow the same steps with bits 0 and 2.
     */
    public void setVisibleFlag(final Boolean visibleFlag) {
        this.enabled = visibleFlag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setPosition(final Integer position) {
        this.count = position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public void setCardSource(final HomeViewModel CardSource) {
        this.state = CardSource;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a setter that runs during
            // this pass sets a fresh bit and triggers another pass instead of being cleared
            // unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so every use below in this pass works on the same values.
        Integer position = this.count;
        Boolean visibleFlag = this.enabled;
        HomeViewModel cardSource = this.state;
        // bits 0 and 2: position or card source changed, bit 3: full rebind
        long cardFlags = dirtyFlags & 0xdL;
        String text3CardCategoryName = null;
        String text2OnBoardingCardTitle;
        List Gradient;
        String onBoardingCardBackgroundCoach_avatar;
        String onBoardingCardTagsget0;
        String onBoardingCardBackgroundLink;
        String onBoardingCardBackgroundIcon_url;
        int onBoardingCardCrownVISIBLEGONE;

        if (cardFlags != 0L) {
            // safeUnbox turns a null position into 0, so a missing position asks the view model
            // for the card at index 0.
            int positionstate = ViewDataBinding.safeUnbox(position);
            CardsItem onBoardingCard;
            if (cardSource != null) {
                // With no view model the card is null, and every value below falls back to null,
                // false or GONE.
                onBoardingCard = cardSource.getCardAt(positionstate);
            } else {
                onBoardingCard = null;
            }
            List<String> onBoardingCardTags;
            CardsItem.Background onBoardingCardBackground;
            boolean onBoardingCardCrown;
            if (onBoardingCard != null) {
                onBoardingCardCrown = onBoardingCard.isCrown();
                onBoardingCardBackground = onBoardingCard.getBackground();
                text3CardCategoryName = onBoardingCard.getCategoryTitle();
                onBoardingCardTags = onBoardingCard.getTags();
                text2OnBoardingCardTitle = onBoardingCard.getTitle();
            } else {
                text2OnBoardingCardTitle = null;
                onBoardingCardTags = null;
                onBoardingCardBackground = null;
                text3CardCategoryName = null;
                onBoardingCardCrown = false;
            }
            if (cardFlags != 0L) {
                dirtyFlags |= onBoardingCardCrown ? 0x80L : 0x40L;
            }
            // The crown icon shows only for crown cards; a null card counts as no crown and hides
            // it.
            onBoardingCardCrownVISIBLEGONE = onBoardingCardCrown ? View.VISIBLE : View.GONE;
            CardsItem.GradientColor onBoardingCardBackgroundGradient;
            if (onBoardingCardBackground != null) {
                onBoardingCardBackgroundGradient = onBoardingCardBackground.getGradient();
                onBoardingCardBackgroundCoach_avatar = onBoardingCardBackground.getCoachAvatar();
                onBoardingCardBackgroundLink = onBoardingCardBackground.getImageUrl();
                onBoardingCardBackgroundIcon_url = onBoardingCardBackground.getIconUrl();
            } else {
                onBoardingCardBackgroundGradient = null;
                onBoardingCardBackgroundCoach_avatar = null;
                onBoardingCardBackgroundIcon_url = null;
                onBoardingCardBackgroundLink = null;
            }
            // The first tag is taken only when the list has entries, which avoids get(0) on an
            // empty list; for example, tags ["Sleep", "Calm"] give "Sleep" and an empty list gives
            // null.
            onBoardingCardTagsget0 = onBoardingCardTags != null && !onBoardingCardTags.isEmpty() ? onBoardingCardTags.get(0) : null;
            // The colour list comes from the background's gradient; a missing background or
            // gradient leaves it null.
            Gradient = onBoardingCardBackgroundGradient != null ? onBoardingCardBackgroundGradient.getColors() : null;
        } else {
            // These defaults only satisfy definite assignment: the apply block tests the same 0xd
            // mask, so none of them reaches a view.
            text2OnBoardingCardTitle = null;
            Gradient = null;
            onBoardingCardBackgroundCoach_avatar = null;
            onBoardingCardTagsget0 = null;
            onBoardingCardBackgroundLink = null;
            onBoardingCardBackgroundIcon_url = null;
            onBoardingCardCrownVISIBLEGONE = 0;
        }

        // bit 1: visible flag changed, bit 3: full rebind
        long visibleFlagFlags = dirtyFlags & 0xaL;
        int flippedVisibleFlagVISIBLEGONE;
        if (visibleFlagFlags != 0L) {
            // A null flag unboxes to false.
            boolean visible = ViewDataBinding.safeUnbox(visibleFlag);
            if (visibleFlagFlags != 0L) {
                dirtyFlags |= visible ? 0x20L : 0x10L;
            }
            // The flag works inverted: true hides the category text, while false or null shows it.
            flippedVisibleFlagVISIBLEGONE = visible ? View.GONE : View.VISIBLE;
        } else {
            flippedVisibleFlagVISIBLEGONE = 0;
        }

        // Example: after setPosition alone the flags are 0x1, so this block runs and the next one
        // (mask 0xa) is skipped, leaving the category text's visibility unchanged.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewStyler.setTopBottomGradient(this.root, Gradient);
            this.icon1.setVisibility(onBoardingCardCrownVISIBLEGONE);
            ViewStyler.loadImage(this.icon2, onBoardingCardBackgroundIcon_url);
            ViewStyler.loadImage(this.icon3, onBoardingCardBackgroundCoach_avatar);
            ViewStyler.loadImage(this.iconView, onBoardingCardBackgroundLink);
            TextViewBindingAdapter.setText(this.firstTagView, onBoardingCardTagsget0);
            TextViewBindingAdapter.setText(this.text2, text2OnBoardingCardTitle);
            TextViewBindingAdapter.setText(this.text3, text3CardCategoryName);

                // Copies the title into the root's content description, which accessibility
                // services read, on builds that pass this SDK check.
                if (getBuildSdkInt() >= 4) {
                    this.contentLayout.setContentDescription(text2OnBoardingCardTitle);
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs when the flag changed or on a full rebind; the text of text3 itself is written
            // only in the block above.
            this.text3.setVisibility(flippedVisibleFlagVISIBLEGONE);
        }
    }
}

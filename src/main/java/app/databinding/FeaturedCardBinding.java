/*
 * Binds a featured card. The position and item inputs (the item is a HomeViewModel) pick a
 * CardsItem through getCardAt. That card's call-to-action, subtitle, title, validity, category
 * title, crown flag, gradient colours, image URL and coach avatar are written into the views. A
 * separate show-crown input controls only the status text's visibility. Setters store their value,
 * set a dirty bit and request a rebind. executeBindings splits its work by two masks, so each
 * change touches only the views that depend on it. The constructor resolves 16 slots, clears the
 * bound views' tags and invalidates everything for the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.ui.onboarding.HomeViewModel;

public class FeaturedCardBinding extends OnboardingPageBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Five view ids without binding expressions fill slots 11 to 15. Slots 0 to 10 hold the eleven
     * views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final android.widget.LinearLayout cardContainer;
    /**
     * The dirty bits are: 0x1 position, 0x2 show crown, 0x4 item, 0x8 full invalidation. The value
     * starts at -1, so work is pending until invalidateAll sets it to 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131363347, 11);
        sViewsWithIds.put(2131362158, 12);
        sViewsWithIds.put(2131362381, 13);
        sViewsWithIds.put(2131362639, 14);
        sViewsWithIds.put(2131362360, 15);
    }

    public FeaturedCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 85 goes to setItem with a HomeViewModel cast, and id 60 goes to setPosition. A value
        // of the wrong type throws ClassCastException. Unknown ids return false.
        boolean variableSet = true;
        if (60 == variableId) {
            setPosition((Integer) variable);
        } else if (27 == variableId) {
            setShowCrown((Boolean) variable);
        } else if (85 == variableId) {
            setItem((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        // The lock matches the one executeBindings uses, so this bit is either seen by the current
        // pass or kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setItem(HomeViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    public void setShowCrown(Boolean ShowCrown) {
        this.mShowCrown = ShowCrown;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step keeps a concurrent setter's bit for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        java.lang.Boolean showCrown = mShowCrown;
        java.lang.String cta = null;
        int crownVisibility = 0;
        java.util.List<java.lang.String> gradientColors = null;
        bot.touchkin.ui.onboarding.HomeViewModel item = mItem;
        java.lang.String validity = null;
        java.lang.String subtitle = null;
        bot.touchkin.model.CardsItem.Background itemGetBackground = null;
        bot.touchkin.model.CardsItem cardsItem = null;
        boolean crown = false;
        java.lang.String categoryTitle = null;
        java.lang.String title = null;
        bot.touchkin.model.CardsItem.GradientColor gradient = null;
        java.lang.String imageUrl = null;
        java.lang.String coachAvatar = null;
        int statusTextVisibility = 0;

        // 0xd is 0x1|0x4|0x8, so the card fields are read again only when the position, the item
        // or everything changed. A call to setShowCrown alone (0x2) skips this block.
        if ((dirtyFlags & 0xdL) != 0) {

            // read position
            int positionInt = ViewDataBinding.safeUnbox(position);

            if (item != null) {
                cardsItem = item.getCardAt(positionInt);
            } else {
                cardsItem = null;
            }

            if (cardsItem != null) {
                cta = cardsItem.getCta();
                validity = cardsItem.getValidity();
                subtitle = cardsItem.getSubtitle();
                crown = cardsItem.isCrown();
                itemGetBackground = cardsItem.getBackground();
                categoryTitle = cardsItem.getCategoryTitle();
                title = cardsItem.getTitle();
            }

            if ((dirtyFlags & 0xdL) != 0) {
                if (crown) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

            // The card's own crown flag drives both iconView and footerText. Example: isCrown true
            // gives VISIBLE. False, or a null item or card (crown stays false), gives GONE.
            crownVisibility = ((crown) ? View.VISIBLE : View.GONE);

            // A null background leaves the gradient, coach avatar and image URL null, and they are
            // passed on as null.
            if (itemGetBackground != null) {
                gradient = itemGetBackground.getGradient();
                coachAvatar = itemGetBackground.getCoachAvatar();
                imageUrl = itemGetBackground.getImageUrl();
            }

            if (gradient != null) {
                gradientColors = gradient.getColors();
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {

            // read showCrown
            boolean showCrownValue = ViewDataBinding.safeUnbox(showCrown);

            if ((dirtyFlags & 0xaL) != 0) {
                if (showCrownValue) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            // The show-crown input works the other way round from the card's crown flag. True
            // hides the status text; false or null (unboxed to false) shows it.
            statusTextVisibility = ((showCrownValue) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Paints the gradient colours on root running from top-right to bottom-left. rightIcon
            // gets the background image URL and closeIcon gets the coach avatar.
            ViewStyler.setGradientBackground(this.root, gradientColors, android.graphics.drawable.GradientDrawable.Orientation.TR_BL);
            this.iconView.setVisibility(crownVisibility);
            ViewStyler.loadImage(this.rightIcon, imageUrl);
            ViewStyler.loadImage(this.closeIcon, coachAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, cta);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, subtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tertiaryText, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, validity);
            this.footerText.setVisibility(crownVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, categoryTitle);
            // The content description is set on the outer container only when the SDK level is at
            // least 4, so accessibility services read the card title.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.cardContainer.setContentDescription(title);
            }
        }
        // 0xa is 0x2|0x8, so the status text visibility changes on a show-crown update or a full
        // invalidation. It does not change for position or item updates.
        if ((dirtyFlags & 0xaL) != 0) {

            this.statusText.setVisibility(statusTextVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left set means a pass is still due. There are no included bindings to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 replaces every bit. Both masks contain 0x8, so the next pass
                // rebuilds all the views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private FeaturedCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0. The slots are cast in the parent constructor's parameter order,
        // which must stay in step with it. Slot 0 is the outer LinearLayout, which this class
        // keeps for itself.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing these tags removes the markers that mapBindings used to find the bound views.
        // setRootTag records this binding on the root, and invalidateAll schedules the first full
        // pass.
        this.root.setTag(null);
        this.iconView.setTag(null);
        this.rightIcon.setTag(null);
        this.closeIcon.setTag(null);
        this.cardContainer = (android.widget.LinearLayout) bindings[0];
        this.cardContainer.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.tertiaryText.setTag(null);
        this.actionText.setTag(null);
        this.footerText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}

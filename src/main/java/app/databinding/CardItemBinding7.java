/*
 * Binds a card layout to a HomeViewModel. The position and handler inputs pick a CardsItem through
 * handler.getCardAt, and that card's title, category title, gradient colours and coach avatar are
 * pushed into the views. A separate show-crown flag hides the category text. Each setter stores
 * its input, sets a dirty bit and requests a rebind. executeBindings later takes and clears those
 * bits under the object lock and updates only the view groups whose inputs changed. The
 * constructor finds the views through mapBindings, clears their tags and calls invalidateAll, so
 * the first pass fills every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.ui.onboarding.HomeViewModel;

public class CardItemBinding7 extends AbstractCardBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views that have no binding expressions to slots in the bindings array. The
     * seven entries fill slots 5 to 11. Slots 0 to 4 hold the tagged, bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final android.widget.LinearLayout headerLayout;
    /**
     * The dirty bits are: 0x1 position, 0x2 show crown, 0x4 handler, 0x8 full invalidation. The
     * value starts at -1 (all bits set), so the binding reports pending work until the
     * constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131363347, 5);
        sViewsWithIds.put(2131362505, 6);
        sViewsWithIds.put(2131362157, 7);
        sViewsWithIds.put(2131363249, 8);
        sViewsWithIds.put(2131362381, 9);
        sViewsWithIds.put(2131362639, 10);
        sViewsWithIds.put(2131362360, 11);
    }

    public CardItemBinding7(DataBindingComponent bindingComponent, View root) {
        // 12 is the size of the bindings array, matching the indexes 0 to 11 that the private
        // constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can ever mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each known id casts its value to the setter's type, so a value of the wrong type throws
        // ClassCastException. An unknown id returns false to show the variable was not taken.
        boolean variableSet = true;
        if (60 == variableId) {
            setPosition((Integer) variable);
        } else if (27 == variableId) {
            setShowCrown((Boolean) variable);
        } else if (85 == variableId) {
            setHandler((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShowCrown(Boolean ShowCrown) {
        this.mShowCrown = ShowCrown;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags. notifyPropertyChanged then tells listeners, and requestRebind schedules the
            // next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    public void setHandler(HomeViewModel Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and resetting the flags under the lock means a setter called during this pass
        // sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        java.lang.Boolean showCrown = mShowCrown;
        java.lang.String backgroundCoachAvatar = null;
        java.lang.String cardsItemGetTitle = null;
        bot.touchkin.model.CardsItem.Background cardsItemGetBackground = null;
        int categoryVisibility = 0;
        java.lang.String cardsItemGetCategoryTitle = null;
        java.util.List<java.lang.String> gradientColors = null;
        bot.touchkin.ui.onboarding.HomeViewModel handler = mHandler;
        bot.touchkin.model.CardsItem.GradientColor gradientGradient = null;
        bot.touchkin.model.CardsItem cardsItem = null;
        int positionInt = 0;

        // 0xd is 0x1|0x4|0x8, so card data is read again only when the position, the handler or
        // everything was invalidated. Example: a call to setShowCrown alone leaves flags 0x2; 0x2
        // & 0xd is 0, so this block is skipped, while 0x2 & 0xa is 2, so only the visibility block
        // runs.
        if ((dirtyFlags & 0xdL) != 0) {

            // read position
            positionInt = ViewDataBinding.safeUnbox(position);

            // A null position has already been unboxed to 0 here, so a handler that exists is
            // asked for the card at index 0.
            if (handler != null) {
                cardsItem = handler.getCardAt(positionInt);
            } else {
                cardsItem = null;
            }

            // Each null check stops the chain. A missing handler, card, background or gradient
            // leaves the later values null, and they are passed to the view setters as null.
            if (cardsItem != null) {
                cardsItemGetBackground = cardsItem.getBackground();
                cardsItemGetCategoryTitle = cardsItem.getCategoryTitle();
                cardsItemGetTitle = cardsItem.getTitle();
            }
            if (cardsItemGetBackground != null) {
                gradientGradient = cardsItemGetBackground.getGradient();
                backgroundCoachAvatar = cardsItemGetBackground.getCoachAvatar();
            }
            if (gradientGradient != null) {
                gradientColors = gradientGradient.getColors();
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

            // categoryVisibility stays 0, which is View.VISIBLE, when the flag is false or null.
            // Only true sets it to GONE.
            if (showCrownValue) {
                categoryVisibility = View.GONE;
            }
        }


        if((dirtyFlags & 0xdL) != 0) {

            ViewStyler.setTopBottomGradient(this.cardLayout, gradientColors);
            ViewStyler.loadImage(this.avatarImage, backgroundCoachAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, cardsItemGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryText, cardsItemGetCategoryTitle);
            // setContentDescription is called only when the platform SDK level is at least 4. It
            // copies the card title onto the header as its accessibility text.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.headerLayout.setContentDescription(cardsItemGetTitle);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.categoryText.setVisibility(categoryVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means pending work. This binding has no included bindings to check
            // as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces every bit with 0x8. Both the 0xd and 0xa masks include
                // 0x8, so the next pass refreshes all the views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private CardItemBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0. The array slots are cast to the parent's view parameters in
        // AbstractCardBinding's declared order, so any change to that order must be mirrored here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers that let mapBindings find these bound views.
        // setRootTag then records this binding on the root view.
        this.cardLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.titleText.setTag(null);
        this.categoryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}

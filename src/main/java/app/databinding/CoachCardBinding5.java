/*
 * Binds one coach card, chosen by position from a CoachViewModel, onto the card views held by
 * CardViewBinding. The position, hasSubtitle and coach item variables arrive through setVariable
 * or the setters. Each one stores its value in an inherited field, sets a dirty bit and requests a
 * rebind. executeBindings reads the dirty bits under a lock and recomputes only the groups they
 * touch. The card group sets the diagonal gradient, icon, tag texts, subtitle and colours. The
 * hasSubtitle group sets only the visibility of titleView.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.coach.CoachViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

public class CoachCardBinding5 extends CardViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps one view id to slot 7, the CardView handed to the base; it is located by id, so no
        // tag is cleared for it.
        sViewsWithIds.put(2131362022, 7);
    }

    private final FrameLayout frameRoot;
    private final TextView titleView5;
    private final ImageView iconView;
    // Dirty bits: 1 = position, 2 = hasSubtitle, 4 = coachItem, 8 = invalidate all
    private long dirtyFlags = -1L;

    public CoachCardBinding5(DataBindingComponent bindingComponent, View root) {
        // Collects the 8 views under the root into the array that the private constructor unpacks
        // by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object data) {
        if (60 == variableId) {
            setPosition((Integer) data);
        } else if (28 == variableId) {
            setHasSubtitle((Boolean) data);
        } else if (85 == variableId) {
            setCoachItem((CoachViewModel) data);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setHasSubtitle(Boolean data) {
        // The value is kept in the inherited isFeatured field, which executeBindings reads back as
        // hasSubtitle.
        this.isFeatured = data;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setPosition(Integer data) {
        this.position = data;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public void setCoachItem(CoachViewModel viewModel) {
        // The view model goes to the inherited model field; the card itself is looked up again
        // from it on every bind rather than cached.
        this.model = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a setter racing with this pass
            // re-marks its bit for the following pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        Integer position = this.position;
        Boolean hasSubtitle = this.isFeatured;
        CoachViewModel coachItem = this.model;

        String subtitleColor = null;
        String footerText = null;
        String titleColor = null;
        String title = null;
        List<String> gradientColors = null;
        String iconUrl = null;
        String itemTitle = null;
        String firstTag = null;
        List<String> tags = null;

        boolean subtitlePresent = false;
        int subtitleVisibility = View.GONE;
        int titleVisibility = 0;

        // Mask 13 is position, coach item or invalidate-all; any one of them re-resolves the card,
        // because the card depends on both position and model.
        if ((flags & 13L) != 0) {
            // A null position unboxes to 0, so the first card is used.
            int index = safeUnbox(position);
            CardsItem card = coachItem != null
                    ? coachItem.getCard(index) : null;

            // A null card, which includes a null coach item, leaves every value null and the
            // subtitle GONE; the writes below then clear the texts and image.
            if (card != null) {
                subtitleColor = card.getSubtitleTextColor();
                footerText = card.getSubtitle();
                CardsItem.IconUrl iconUrlObj = card.getIconUrl();
                subtitlePresent = card.hasSubtitle();
                CardsItem.Background background = card.getBackground();
                titleColor = card.getTitleTextColor();
                // The card's tag goes to titleView, and its first entry in the tags list goes to
                // titleView5.
                title = card.getTag();
                tags = card.getTags();
                itemTitle = card.getTitle();

                if ((flags & 13L) != 0) {
                    flags |= subtitlePresent ? 128L : 64L;
                }

                if (iconUrlObj != null) {
                    iconUrl = iconUrlObj.getIcon();
                }

                // Visibility of subtitleView follows the card's own hasSubtitle, not the
                // hasSubtitle variable, which only governs titleView below.
                subtitleVisibility = subtitlePresent ? View.VISIBLE : View.GONE;

                CardsItem.GradientColor gradient = null;
                if (background != null) {
                    gradient = background.getGradient();
                }

                // A non-null, non-empty tag list is read at index 0; otherwise the first tag is null.
                firstTag = tags != null && !tags.isEmpty() ? tags.get(0) : null;

                if (gradient != null) {
                    gradientColors = gradient.getColors();
                }
            }
        }

        // Example: setHasSubtitle(true) alone gives flags 2; 2 & 13 is 0, so the card views are
        // left as they are, and 2 & 10 is 2, so titleView turns INVISIBLE.
        if ((flags & 10L) != 0) {
            boolean hidden = safeUnbox(hasSubtitle);
            if ((flags & 10L) != 0) {
                flags |= hidden ? 32L : 16L;
            }
            // INVISIBLE rather than GONE keeps titleView's space in the layout; a null flag
            // unboxes to false and shows it.
            titleVisibility = hidden ? View.INVISIBLE : View.VISIBLE;
        }

        if ((flags & 13L) != 0) {
            ViewStyler.setDiagonalGradient(contentLayout, gradientColors);

            ViewStyler.loadImage(iconView, iconUrl);

            TextViewBindingAdapter.setText(titleView5, firstTag);
            TextViewBindingAdapter.setText(titleView, title);
            TextViewBindingAdapter.setText(subtitleView, footerText);

            ViewStyler.setTextColorFromString(subtitleView, subtitleColor);
            subtitleView.setVisibility(subtitleVisibility);

            // footerView takes the card's title with the title colour, while subtitleView uses the
            // subtitle colour.
            ViewStyler.setTextColorFromString(footerView, titleColor);
            TextViewBindingAdapter.setText(footerView, itemTitle);
        }

        if ((flags & 10L) != 0) {
            titleView.setVisibility(titleVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    private CoachCardBinding5(DataBindingComponent bindingComponent,
                              View root, Object[] bindings) {
        // Slot 7 is the id-located CardView, and slots 1, 6, 3 and 4 fill the base's content
        // layout and text views in the order the base constructor declares.
        super(bindingComponent, root, 0, (CardView) bindings[7],
                (ConstraintLayout) bindings[1], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[4]);

        this.contentLayout.setTag(null);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);

        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);

        this.titleView5 = (TextView) bindings[5];
        this.titleView5.setTag(null);

        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.footerView.setTag(null);

        setRootTag(root);
        // Setting the flags to 8 covers both mask 13 and mask 10, so the first bind fills every
        // view.
        invalidateAll();
    }
}

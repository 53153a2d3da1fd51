/*
 * Binds one card from a HomeViewModel into a card row, filling the fields and views that
 * OnboardingBinding5 holds. Callers set a position, an expanded flag and the view model through
 * setVariable or the typed setters. Each setter records a dirty bit and requests a rebind.
 * executeBindings later takes and clears those bits, looks up the card at the position, and writes
 * its gradient, crown visibility, images and texts. The expanded flag alone decides the visibility
 * of the divider and the category text, and invalidateAll at the end of construction makes the
 * first pass write everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

public class CardItemBinding6 extends OnboardingBinding5 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds one view id mapped to bindings slot 10; that view is located by id rather than by a
     * binding tag, so the constructor does not clear its tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362360, 10);
    }

    private final LinearLayout container;
    private final ImageView avatarView;
    private final TextView badgeText;
    // Dirty bits: 1 = position, 2 = expanded, 4 = item, 8 = invalidate all
    private long dirtyFlags = -1L;

    public CardItemBinding6(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 11 views from the root into an array, and the private constructor
        // casts each index to its concrete view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object data) {
        if (60 == variableId) {
            setPosition((Integer) data);
        } else if (27 == variableId) {
            setExpanded((Boolean) data);
        } else if (85 == variableId) {
            setItem((HomeViewModel) data);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The lock guards only the dirty bits, which executeBindings reads and clears under the same
     * lock; a set that arrives during a bind keeps its bit for the next pass.
     */
    public void setExpanded(Boolean data) {
        this.enabled = data;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setPosition(Integer data) {
        this.count = data;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public void setItem(HomeViewModel viewModel) {
        this.state = viewModel;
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
            // The flags are copied and then cleared in one locked step, so every bit set before
            // this point is handled in exactly this pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        Integer position = count;
        Boolean isExpanded = enabled;
        HomeViewModel viewModel = state;

        List<String> colors = null;
        String shapeUrl = null;
        List<String> tags = null;
        String coachAvatar = null;
        String avatarUrl = null;
        String title = null;
        String categoryTitle = null;
        String tag = null;
        boolean crownVisible = false;
        int crownVisibility = 8;
        int dividerVisibility = 0;

        if ((flags & 13L) != 0) {
            // safeUnbox turns a null position into 0, so the first card is read when no position
            // has been set.
            int index = safeUnbox(position);
            // With no view model the card is null: every text and image value stays null and the
            // crown resolves to GONE.
            CardsItem item = viewModel != null
                    ? viewModel.getCardAt(index) : null;

            CardsItem.Background background = null;
            if (item != null) {
                crownVisible = item.isCrown();
                background = item.getBackground();
                categoryTitle = item.getCategoryTitle();
                tags = item.getTags();
                title = item.getTitle();
            }

            if ((flags & 13L) != 0) {
                flags |= crownVisible ? 128L : 64L;
            }

            crownVisibility = crownVisible ? View.VISIBLE : View.GONE;

            CardsItem.GradientColor gradient = null;
            if (background != null) {
                gradient = background.getGradient();
                coachAvatar = background.getCoachAvatar();
                avatarUrl = background.getImageUrl();
                shapeUrl = background.getIconUrl();
            }

            // A non-empty tag list is read at index 0; a null or empty list leaves the tag null.
            tag = tags != null && !tags.isEmpty() ? tags.get(0) : null;

            if (gradient != null) {
                colors = gradient.getColors();
            }
        }

        // Example: after only setExpanded(true) the flags are 2; 2 & 13 is 0, so the card block is
        // skipped, and 2 & 10 is 2, so the divider and text3 both become GONE.
        if ((flags & 10L) != 0) {
            // A null expanded flag unboxes to false, which leaves the divider and text3 VISIBLE.
            boolean expanded = safeUnbox(isExpanded);
            if ((flags & 10L) != 0) {
                flags |= expanded ? 32L : 16L;
            }

            dividerVisibility = expanded ? View.GONE : View.VISIBLE;
        }

        // The same mask guards the writes as well as the reads above, so that when only the
        // expanded bit is dirty the null defaults do not overwrite the card's current views.
        if ((flags & 13L) != 0) {
            ViewStyler.setTopBottomGradient(root, colors);

            icon1.setVisibility(crownVisibility);

            ViewStyler.loadImage(icon2, shapeUrl);
            ViewStyler.loadImage(icon3, coachAvatar);
            ViewStyler.loadImage(avatarView, avatarUrl);

            TextViewBindingAdapter.setText(badgeText, tag);
            TextViewBindingAdapter.setText(text2, title);
            TextViewBindingAdapter.setText(text3, categoryTitle);
        }

        if ((flags & 10L) != 0) {
            divider.setVisibility(dividerVisibility);
            // text3 shares the divider's visibility, so it is hidden whenever the row is expanded.
            text3.setVisibility(dividerVisibility);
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

    private CardItemBinding6(DataBindingComponent bindingComponent,
                             View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[3],
                (ImageView) bindings[6], (TextView) bindings[10], (ImageView) bindings[5], (ImageView) bindings[7],
                (TextView) bindings[8], (View) bindings[1], (TextView) bindings[2]);

        // Clears the binding tags on the views found by tag, leaving them free for other use.
        this.root.setTag(null);
        this.icon1.setTag(null);
        this.icon2.setTag(null);
        this.icon3.setTag(null);

        container = (LinearLayout) bindings[0];
        container.setTag(null);

        avatarView = (ImageView) bindings[4];
        avatarView.setTag(null);

        badgeText = (TextView) bindings[9];
        badgeText.setTag(null);

        text2.setTag(null);
        divider.setTag(null);
        text3.setTag(null);

        setRootTag(root);
        // invalidateAll replaces the initial -1 with 8, which falls inside both mask 13 and mask
        // 10, so the first pass writes every view.
        invalidateAll();
    }
}

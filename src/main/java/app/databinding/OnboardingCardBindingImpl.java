/*
 * Binds one onboarding card onto a layout. The card is chosen from a HomeViewModel by position,
 * and the layout shows a top-to-bottom background gradient, the first tag, an icon, an HTML-parsed
 * title and subtitle, a category title and an accessibility description. Two Boolean flags, stored
 * as nextEnabled and backEnabled, control the visibility of skipText and of the tag view. Setters
 * record bits in mDirtyFlags and request a rebind. executeBindings clears the bits under the lock
 * and updates each group of views only when its own bits or the full-refresh bit 0x10 are set.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import app.binding.adapters.ViewStyler;

import java.util.ArrayList;
import java.util.List;

public class OnboardingCardBindingImpl extends OnboardingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id alone; all seven slots come from bound views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final TextView titleView;
    private final ImageView iconView;
    /**
     * The bits are 0x1 for position, 0x2 for nextEnabled, 0x4 for backEnabled, 0x8 for the step
     * model and 0x10 for a full refresh. The initial all-ones value is replaced by 0x10 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;
    public OnboardingCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OnboardingCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) os[2]
                , (TextView) os[5]
                , (TextView) os[4]
                , (TextView) os[1]
        );
        this.root.setTag(null);
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) os[3];
        this.titleView.setTag(null);
        this.iconView = (ImageView) os[6];
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.skipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 27 feeds setLocked, which stores into nextEnabled, and id 28 feeds setSelected, which
        // stores into backEnabled. Unknown ids return false.
        if (60 == variableId) {
            setPosition((Integer) variable);
        } else if (27 == variableId) {
            setLocked((Boolean) variable);
        } else if (28 == variableId) {
            setSelected((Boolean) variable);
        } else if (85 == variableId) {
            setCategory((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLocked(Boolean Locked) {
        // Stored as nextEnabled; true hides skipText with GONE on the next pass.
        this.nextEnabled = Locked;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setSelected(Boolean Selected) {
        // Stored as backEnabled; true makes the tag view INVISIBLE on the next pass.
        this.backEnabled = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setPosition(Integer Position) {
        // The index of the card read from the step model; null unboxes to 0.
        this.index = Position;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    public void setCategory(HomeViewModel Category) {
        // The model stored as step supplies the card through getCardAt.
        this.step = Category;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping and clearing under the setters' lock keeps a concurrent setter's bit for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer index = this.index;
        Boolean nextEnabled = this.nextEnabled;
        Boolean backEnabled = this.backEnabled;
        HomeViewModel step = this.step;
        String firstTag;
        Spanned categorySubTitleSpanned;
        Spanned titleSpanned;
        String title;
        List<String> colors;
        String categoryUrl;
        String categoryTitle;
        // 0x19 means position, step or full refresh, the only inputs that change the card content.
        if ((dirtyFlags & 0x19L) != 0L) {
            int intIndex = ViewDataBinding.safeUnbox(index);
            CardsItem card;
            // A null step or a null card leaves every content value null. Title and subtitle are
            // HTML-parsed only when non-null.
            if (step != null) {
                card = step.getCardAt(intIndex);
            } else {
                card = null;
            }
            String categorySubTitle;
            CardsItem.IconUrl iconUrl;
            CardsItem.Background background;
            List<String> tags;
            if (card != null) {
                categorySubTitle = card.getSubtitle();
                iconUrl = card.getIconUrl();
                background = card.getBackground();
                categoryTitle = card.getCategoryTitle();
                tags = card.getTags();
                title = card.getTitle();
            } else {
                title = null;
                categorySubTitle = null;
                iconUrl = null;
                background = null;
                tags = null;
                categoryTitle = null;
            }
            categorySubTitleSpanned = categorySubTitle != null ? Html.fromHtml(categorySubTitle) : null;
            titleSpanned = title != null ? Html.fromHtml(title) : null;
            // The icon URL comes from the nested IconUrl object and is null when that object is
            // absent.
            categoryUrl = iconUrl != null ? iconUrl.getIcon() : null;
            CardsItem.GradientColor gradient;
            if (background != null) {
                gradient = background.getGradient();
            } else {
                gradient = null;
            }
            // Only the first tag is shown. A null or empty list gives no tag.
            if (tags != null && !tags.isEmpty()) {
                firstTag = tags.get(0);
            } else {
                firstTag = null;
            }
            if (gradient != null) {
                colors = gradient.getColors();
            } else {
                colors = null;
            }
        } else {
            firstTag = null;
            categorySubTitleSpanned = null;
            titleSpanned = null;
            title = null;
            colors = null;
            categoryUrl = null;
            categoryTitle = null;
        }
        // 0x12 means nextEnabled or full refresh. A null Boolean unboxes to false, so
        // setLocked(null) keeps skipText at 0 (VISIBLE), while true gives 8 (GONE).
        long nextEnabledDirty = dirtyFlags & 0x12L;
        int visibilityGone;
        if (nextEnabledDirty != 0L) {
            boolean isNextEnabled = ViewDataBinding.safeUnbox(nextEnabled);
            if (nextEnabledDirty != 0L) {
                dirtyFlags |= isNextEnabled ? 256L : 128L;
            }
            if (isNextEnabled) {
                visibilityGone = 8;
            } else {
                visibilityGone = 0;
            }
        } else {
            visibilityGone = 0;
        }
        // 0x14 means backEnabled or full refresh. true gives 4 (INVISIBLE), so the tag view keeps
        // its space, and false or null gives VISIBLE.
        long backEnabledDirty = dirtyFlags & 0x14L;
        int tagVisibility;
        if (backEnabledDirty != 0L) {
            boolean isPreviousEnabled = ViewDataBinding.safeUnbox(backEnabled);
            if (backEnabledDirty != 0L) {
                dirtyFlags |= isPreviousEnabled ? 64L : 32L;
            }
            tagVisibility = isPreviousEnabled ? 4 : 0;
        } else {
            tagVisibility = 0;
        }
        // The content description uses the raw title string, not the Spanned form that titleText
        // shows.
        if ((dirtyFlags & 0x19L) != 0L) {
            ViewStyler.setTopBottomGradient(this.root, colors);
            TextViewBindingAdapter.setText(this.titleView, firstTag);
            ViewStyler.loadImage(this.iconView, categoryUrl);
            TextViewBindingAdapter.setText(this.titleText, titleSpanned);
            TextViewBindingAdapter.setText(this.subtitleText, categorySubTitleSpanned);
            TextViewBindingAdapter.setText(this.skipText, categoryTitle);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.rootLayout.setContentDescription(title);
            }
        }
        // Each visibility write runs only under its own mask, so changing one flag leaves texts
        // and the other view untouched.
        if ((dirtyFlags & 0x14L) != 0L) {
            this.titleView.setVisibility(tagVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            this.skipText.setVisibility(visibilityGone);
        }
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
    public void invalidateAll() {
        // 0x10 lies in all three masks, so one pass refreshes the content and both visibilities.
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}

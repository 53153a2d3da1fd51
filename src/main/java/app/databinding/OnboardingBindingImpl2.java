/*
 * Fills a home feed card from five variables: a visibility flag on the root, an enabled flag on
 * the icon, and a count shown as a badge in the caption. It also shows a title and subtitle picked
 * from the feed source's card list, using the integer stored through setTitleColor as the index.
 * Each setter stores its value, sets one dirty bit, notifies listeners and asks for a rebind.
 * executeBindings later takes and clears the bits under the lock, then updates only the views
 * whose inputs changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;
import java.util.List;

/**
 * Binds the home feed's session reminder card: its visibility, the coach badge count and the card's title and subtitle taken from the feed by position.
 */
public class OnboardingBindingImpl2 extends OnboardingBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so these run 1
        // to 10 and must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_view, 1);
        sViewsWithIds.put(R.id.icon_view, 2);
        sViewsWithIds.put(R.id.body_view, 3);
        sViewsWithIds.put(R.id.caption_view, 4);
        sViewsWithIds.put(R.id.link_view, 5);
        sViewsWithIds.put(R.id.subtitle_view, 6);
        sViewsWithIds.put(R.id.footer_container, 7);
        sViewsWithIds.put(R.id.title_view, 8);
        sViewsWithIds.put(R.id.divider_view, 9);
        sViewsWithIds.put(R.id.next_button, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * One bit per variable: 0x1 visible, 0x2 enabled, 0x4 the title colour value, 0x8 count, 0x10
     * feed source, 0x20 full rebind. It starts with all bits set until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public OnboardingBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private OnboardingBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[8]
                , (View) bindings[9]
                , (AppCompatTextView) bindings[10]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag on the root once mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets only the full-rebind bit; every mask tested in executeBindings includes
                // 0x20, so all four blocks run on the next pass.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (44 == variableId) {
            // A value of the wrong type throws ClassCastException here; null is accepted and
            // stored as null.
            setVisible((Boolean) variable);
        } else if (88 == variableId) {
            setEnabled((Boolean) variable);
        } else if (89 == variableId) {
            setTitleColor((Integer) variable);
        } else if (2 == variableId) {
            setCount((Integer) variable);
        } else if (90 == variableId) {
            setFeedSource((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVisible(@Nullable Boolean visible) {
        this.mVisible = visible;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so a change made during a rebind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    public void setTitleColor(@Nullable Integer titleColor) {
        this.mTitleColor = titleColor;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    public void setCount(@Nullable Integer count) {
        this.mCount = count;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setFeedSource(@Nullable HomeViewModel feedSource) {
        this.mStep = feedSource;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and clears them in one locked step; the variables are read
        // afterwards, outside the lock.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean visible = this.mVisible;
        Boolean enabled = this.mEnabled;
        // The value stored by setTitleColor is used below as the card index.
        Integer position = this.mTitleColor;
        Integer count = this.mCount;
        HomeViewModel feedSource = this.mStep;
        if ((dirtyFlags & 0x21L) != 0) {
            // Only TRUE shows the card; false and null both hide it with GONE, so it takes no
            // layout space.
            getRoot().setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // A null enabled value disables the icon.
            this.iconView.setEnabled(Boolean.TRUE.equals(enabled));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Example: a null count becomes 0, so the caption gets null text and GONE; a count of
            // 3 shows "3". Zero and negative counts also hide the badge.
            int badgeCount = count != null ? count : 0;
            TextViewBindingAdapter.setText(this.captionView, badgeCount > 0 ? String.valueOf(badgeCount) : null);
            this.captionView.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
        }
        // Runs when the index (0x4), the feed source (0x10) or the full-rebind bit is set; the
        // visible, enabled and count bits do not refresh this text.
        if ((dirtyFlags & 0x34L) != 0) {
            String title = null;
            String subtitle = null;
            List cards = feedSource != null ? feedSource.getCards() : null;
            // The range check keeps get from throwing. With four cards, an index of 4 or -1 leaves
            // title and subtitle null, which clears both views instead of keeping the old text.
            if (cards != null && position != null && position >= 0 && position < cards.size()) {
                // Unchecked cast: an element that is not a CardsItem throws ClassCastException
                // here.
                CardsItem card = (CardsItem) cards.get(position);
                title = card.getTitle();
                subtitle = card.getSubtitle();
            }
            TextViewBindingAdapter.setText(this.bodyView, title);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
    }
}

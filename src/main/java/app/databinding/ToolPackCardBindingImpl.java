/*
 * Maps the four card views into bindings slots 1 to 4, with the FrameLayout root at slot 0, and
 * refreshes them from the held ToolPackBaseModel. setToolPackModel and setVariable with id 87
 * store the model and set dirty bit 0x1, while invalidateAll sets bit 0x2. executeBindings takes
 * and clears the flags under the lock before reading the title, the subtitle and the background's
 * icon URL. Any set bit rewrites all three views, so a null model or background passes nulls down
 * to them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.adapters.ViewStyler;
import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;

/**
 * Binds a tool pack's title, subtitle and icon into the expanded card.
 */
public class ToolPackCardBindingImpl extends ToolPackCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each index is the bindings slot read by the casts in the private constructor below, so
        // this order and those casts must match.
        sViewsWithIds.put(R.id.card_view, 1);
        sViewsWithIds.put(R.id.icon_view, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.subtitle_text, 4);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ToolPackCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolPackCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears any tag the layout gave the root, and setRootTag then tags it with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first rebind fills the card even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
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
        if (87 == variableId) {
            setToolPackModel((ToolPackModel.ToolPackBaseModel) variable);
        } else {
            // Ids other than 87 are refused with false, and the model is left untouched.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToolPackModel(@Nullable ToolPackModel.ToolPackBaseModel toolPackModel) {
        this.toolPackModel = toolPackModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolPackModel.ToolPackBaseModel toolPackModel = this.toolPackModel;
        String title = null;
        String subtitle = null;
        String iconUrl = null;
        // The mask 0x3 covers both bits, so the first pass after construction (flags 0x2) also
        // runs and writes null text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (toolPackModel != null) {
                title = toolPackModel.getTitle();
                subtitle = toolPackModel.getSubtitle();
                CardsItem.Background background = toolPackModel.getBackground();
                // Without a background, iconUrl stays null, and that null still goes to
                // ViewStyler.loadImage.
                if (background != null) {
                    iconUrl = background.getIconUrl();
                }
            }
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            ViewStyler.loadImage(this.iconView, iconUrl);
        }
    }
}

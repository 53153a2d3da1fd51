/*
 * Binds a tool pack model onto a card. Its background gradient colours are painted top to bottom
 * on the inner ConstraintLayout, and its title is set both as text and as accessibility
 * description. setToolPack sets bit 0x1 and requests a rebind, and invalidateAll sets the
 * full-refresh bit 0x2. executeBindings clears both bits under the lock and writes the views when
 * either was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;

import app.binding.adapters.ViewStyler;

import java.util.List;

public class ToolPackBindingImpl extends ToolPackItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the CardView in slot 3 is found by id; it is passed to the superclass without
        // bindings.
        sViewsWithIds.put(2131362699, 3);
    }

    private final FrameLayout frameView;
    /**
     * The initial all-ones value is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    private final TextView titleView;
    public ToolPackBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ToolPackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0
                , (CardView) os[3]
        );
        this.frameView = (FrameLayout) os[0];
        this.frameView.setTag(null);
        this.containerLayout = (ConstraintLayout) os[1];
        this.containerLayout.setTag(null);
        this.titleView = (TextView) os[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // 45 is the only variable id this binding accepts; any other id returns false.
        if (45 == variableId) {
            setToolPack((ToolPackModel.ToolPackBaseModel) variable);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setToolPack(ToolPackModel.ToolPackBaseModel toolPack) {
        this.toolPack = toolPack;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping and clearing under the setters' lock keeps a concurrent setToolPack bit for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolPackModel.ToolPackBaseModel toolPack = this.toolPack;
        long toolPackDirty = dirtyFlags & 0x0003L;
        List<String> colors = null;
        String title;

        // A null background or gradient leaves colors null, and a null tool pack also leaves title
        // null. These nulls are still passed on to ViewStyler and to the title view.
        if (toolPackDirty != 0L) {
            CardsItem.Background background;
            if (toolPack != null) {
                background = toolPack.getBackground();
                title = toolPack.getTitle();
            } else {
                title = null;
                background = null;
            }
            CardsItem.GradientColor gradient;
            if (background != null) {
                gradient = background.getGradient();
            } else {
                gradient = null;
            }
            if (gradient != null) {
                colors = gradient.getColors();
            }
        } else {
            title = null;
        }

        if (toolPackDirty != 0L) {
            ViewStyler.setTopBottomGradient(this.containerLayout, colors);
            TextViewBindingAdapter.setText(this.titleView, title);
            // The same title string serves as the content description, guarded by the build SDK
            // check.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.titleView.setContentDescription(title);
            }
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
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

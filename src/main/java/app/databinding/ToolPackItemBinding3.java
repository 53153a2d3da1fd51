/*
 * Binds one tool pack model into a card layout. setToolPack stores the model under variable id 79
 * and sets dirty bit 1; invalidateAll sets bit 2, and executeBindings does its work when either
 * bit is up. It reads the title, subtitle and tag from the tool pack, and the icon url, image url
 * and gradient colors from the pack's background. It shows the icon only when its url is
 * non-empty, loads both images through ViewStyler, applies a top-to-bottom gradient to the
 * relative container and writes the three texts.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.utils.AutoResizeTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.adapters.ViewStyler;

import java.util.List;

public class ToolPackItemBinding3 extends ToolPackItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings places the text and tag containers at slots 7 and 8; slots 0 to 6 come from
        // the layout's tagged views.
        sViewsWithIds.put(R.id.textContainer, 7);
        sViewsWithIds.put(R.id.tagContainer, 8);
    }

    /**
     * These three views come from slots 0, 1 and 6 and are held only here: the relative container
     * receives the gradient and tagView the tag text.
     */
    private final FrameLayout frameContainer;
    private final RelativeLayout relativeContainer;
    private final TextView tagView;
    private long dirtyFlags;

    public ToolPackItemBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ToolPackItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[8]
                , (CardView) bindings[7]
                , (AutoResizeTextView) bindings[3]
                , (ImageView) bindings[2]
                , (AutoResizeTextView) bindings[4]
        );
        this.dirtyFlags = -1L;
        this.icon.setTag(null);
        this.frameContainer = (FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        this.relativeContainer = (RelativeLayout) bindings[1];
        this.relativeContainer.setTag(null);
        this.tagView = (TextView) bindings[6];
        this.tagView.setTag(null);
        this.title.setTag(null);
        this.badge.setTag(null);
        this.description.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 79, the id that setToolPack notifies, is accepted; anything else returns false
        // and stores nothing.
        if (79 == variableId) {
            setToolPack((ToolPackModel.ToolPackBaseModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToolPack(@Nullable ToolPackModel.ToolPackBaseModel ToolPack) {
        this.toolPack = ToolPack;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String backgroundSubtitle = null;
        boolean loadIcon = false;
        long dirtyFlags = 0;
        String iconUrl = null;
        ToolPackModel.ToolPackBaseModel toolPack = this.toolPack;
        int iconVisibilityGone = 0;
        List<String> gradientColors = null;
        String backgroundTitle = null;
        String backgroundImageUrl = null;
        String backgroundTag = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // bit 1: toolPack changed, bit 2: everything invalidated
        if ((dirtyFlags & 3L) != 0L) {
            if (toolPack != null) {
                // Each lookup is null-guarded in steps: a missing tool pack leaves every value
                // null, while a pack without a background still yields its title, subtitle and
                // tag.
                CardsItem.Background background = toolPack.getBackground();
                backgroundTag = toolPack.getTag();
                backgroundSubtitle = toolPack.getSubtitle();
                backgroundTitle = toolPack.getTitle();
                if (background != null) {
                    iconUrl = background.getIconUrl();
                    CardsItem.GradientColor mGradient = background.getGradient();
                    backgroundImageUrl = background.getImageUrl();
                    // A background without a gradient leaves gradientColors null, and that null is
                    // passed on to setTopBottomGradient.
                    if (mGradient != null) {
                        gradientColors = mGradient.getColors();
                    }
                }
            }
            // For example, an icon url of "a.png" gives loadIcon true, bit 8 and VISIBLE; a null
            // or "" url gives false, bit 4 and GONE.
            loadIcon = !TextUtils.isEmpty(iconUrl);
            if ((dirtyFlags & 3L) != 0)
                dirtyFlags |= loadIcon ? 8L : 4L;
            iconVisibilityGone = loadIcon ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3L) != 0) {
            // Visibility is set before the load, and loadImage is still called with the url when
            // the icon is hidden.
            this.icon.setVisibility(iconVisibilityGone);
            ViewStyler.loadImage(this.icon, iconUrl);
            ViewStyler.setTopBottomGradient(relativeContainer, gradientColors);
            TextViewBindingAdapter.setText(tagView, backgroundTag);
            TextViewBindingAdapter.setText(this.title, backgroundTitle);
            ViewStyler.loadImage(this.badge, backgroundImageUrl);
            TextViewBindingAdapter.setText(this.description, backgroundSubtitle);
            // The content descriptions repeat the title and subtitle text and are set only when
            // getBuildSdkInt() reports at least 4.
            if (getBuildSdkInt() >= 4) {
                this.title.setContentDescription(backgroundTitle);
                this.description.setContentDescription(backgroundSubtitle);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 shares mask 3 with setToolPack's bit 1, so the pass after construction binds
            // every view even before a tool pack is set, leaving the texts empty and the icon
            // gone.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}

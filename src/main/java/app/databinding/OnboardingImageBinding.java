/*
 * Binds an onboarding screen model into an image-and-text layout. setScreen stores the model under
 * variable id 51 and sets dirty bit 1; invalidateAll sets bit 2. When either bit is up,
 * executeBindings reads the title, subtitle and image url. It then adds bit 4 if the subtitle has
 * text, which makes it parse the subtitle as HTML, or bit 8 if the subtitle is empty. The
 * description view gets the parsed subtitle or an empty string, the subtitle view the raw string,
 * the title view the title and the icon the image.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.UserModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.adapters.ViewStyler;

public class OnboardingImageBinding extends OnboardingScreenBinding6 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The icon is held by this class rather than the base class; it comes from slot 4 of the
     * binding array.
     */
    private final ImageView iconView;
    private long dirtyFlags;

    public OnboardingImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private OnboardingImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (EditText) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[0]
                , (CardView) bindings[6]
        );
        this.dirtyFlags = -1L;
        this.descriptionView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.thirdLayout.setTag(null);
        // Slot 4 is filled from a tagged view, because sViewsWithIds only lists slots 5 to 8.
        this.iconView = (ImageView) bindings[4];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inputFirstLayout, 5);
        sViewsWithIds.put(R.id.imageContainer, 6);
        sViewsWithIds.put(R.id.background, 7);
        sViewsWithIds.put(R.id.buttonLayout, 8);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 51, the id that setScreen notifies, is accepted; other ids return false.
        if (51 == variableId) {
            setScreen((UserModel.OnboardingScreen) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setScreen(@Nullable UserModel.OnboardingScreen screen) {
        this.screen = screen;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean subtitleIsEmpty = false;
        String screenSubtitle = null;
        UserModel.OnboardingScreen screen = this.screen;
        Spanned subtitle = null;
        String screenImageUrl = null;
        String screenTitle = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 3L) != 0) {
            if (screen != null) {
                screenSubtitle = screen.getSubtitle();
                screenImageUrl = screen.getImageUrl();
                screenTitle = screen.getTitle();
            }

            // TextUtils.isEmpty treats null and "" alike, so a null screen also counts as an empty
            // subtitle.
            subtitleIsEmpty = TextUtils.isEmpty(screenSubtitle);
            if ((dirtyFlags & 3L) != 0) {
                if (subtitleIsEmpty) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
        }

        // the subtitle is only parsed as HTML when it is not empty
        if ((dirtyFlags & 4L) != 0) {
            subtitle = Html.fromHtml(screenSubtitle);
        }

        // This is null outside the mask-3 case; otherwise it is "" for an empty subtitle and the
        // parsed Spanned for the rest. For example, the subtitle "<b>Hi</b>" sets bit 4, so the
        // description shows a bold Hi while the subtitle view shows the markup text. A null
        // subtitle gives "" in the description view and null in the subtitle view.
        CharSequence subtitleRoot = (dirtyFlags & 3L) != 0 ? subtitleIsEmpty ? "" : subtitle : null;

        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, subtitleRoot);
            TextViewBindingAdapter.setText(this.subtitleView, screenSubtitle);
            TextViewBindingAdapter.setText(this.titleView, screenTitle);
            ViewStyler.loadImage(this.iconView, screenImageUrl);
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
            // Bit 2 falls under mask 3 just as setScreen's bit 1 does, so the first pass after
            // construction binds even while no screen is set.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}

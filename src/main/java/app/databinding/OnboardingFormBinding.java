/*
 * Binds one onboarding screen model into a form layout. setScreen stores the model, sets dirty bit
 * 1, notifies observers of property 50 and requests a rebind; invalidateAll sets bit 2 instead.
 * executeBindings copies and clears the flags under the lock. If either bit is up, it loads the
 * screen's image url into the inherited icon view and writes the screen's subtitle into the
 * inherited title view. The other views are only passed through to the base class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.UserModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.adapters.ViewStyler;

public class OnboardingFormBinding extends OnboardingScreenBinding5 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The listed ids fill slots 3 to 9 of the ten-element binding array; slots 0 to 2 are
        // filled from the layout's tagged views rather than from this table.
        sViewsWithIds.put(R.id.inputFirstLayout, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.imageContainer, 5);
        sViewsWithIds.put(R.id.subtitle, 6);
        sViewsWithIds.put(R.id.inputField, 7);
        sViewsWithIds.put(R.id.backButton, 8);
        sViewsWithIds.put(R.id.buttonLayout, 9);
    }

    private long dirtyFlags;

    public OnboardingFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private OnboardingFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[9]
                , (EditText) bindings[7]
                , (LinearLayout) bindings[3]
                , (ImageView) bindings[2]
                , (ScrollView) bindings[0]
                , (ImageView) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[5]
        );
        this.dirtyFlags = -1L;
        this.icon.setTag(null);
        this.scrollView.setTag(null);
        this.title.setTag(null);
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
        // Only id 50, the id that setScreen notifies, is accepted; any other id returns false and
        // nothing is stored.
        if (50 == variableId) {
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
            // Bit 1 marks the screen as changed; the OR keeps any pending invalidateAll bit.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String screenSubtitle = null;
        UserModel.OnboardingScreen screen = this.screen;
        String screenImageUrl = null;
        synchronized (this) {
            // The value is copied and then zeroed inside the lock, so a setScreen that arrives
            // during binding sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // A null screen leaves both values null, so the icon is loaded with null and the title
        // text is cleared.
        if ((dirtyFlags & 3L) != 0L && screen != null) {
            screenSubtitle = screen.getSubtitle();
            screenImageUrl = screen.getImageUrl();
        }

        if ((dirtyFlags & 3L) != 0) {
            ViewStyler.loadImage(this.icon, screenImageUrl);
            TextViewBindingAdapter.setText(this.title, screenSubtitle);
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
            // Bit 2 differs from setScreen's bit 1, but both fall under mask 3, so either one
            // rebinds the image and text. For example, flags of 2 after construction bind a screen
            // that is still null.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}

/*
 * Binds one variable, an onboarding screen, into the title, subtitle and icon views, and leaves
 * the other mapped views alone. setScreen sets bit 0x1 and schedules a rebind, while invalidateAll
 * sets bit 0x2. When either bit is set, executeBindings clears the flags under the lock, writes
 * the title, renders the subtitle from HTML and shows or hides the icon.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;

import bot.touchkin.R;
import bot.touchkin.model.UserModel;

/**
 * Binds the screen's title, HTML subtitle and icon into activity_gp_screen; the other views are
 * driven by ActivityGpScreen.
 */
public class OnboardingScreenBinding2Impl extends OnboardingScreenBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; slots 1 to 3 (title, icon, subtitle) come from their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tagText, 4);
        sViewsWithIds.put(R.id.containerLayout, 5);
        sViewsWithIds.put(R.id.contentLayout, 6);
        sViewsWithIds.put(R.id.listView, 7);
        sViewsWithIds.put(R.id.ctaText, 8);
        sViewsWithIds.put(R.id.footerLayout, 9);
    }

    /** 0x1: screen changed; 0x2: full rebind. */
    private long mDirtyFlags = -1L;

    public OnboardingScreenBinding2Impl(DataBindingComponent bindingComponent, View root) {
        // 10 slots: the root in slot 0, three tagged views in slots 1 to 3, and six id-mapped
        // views in slots 4 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private OnboardingScreenBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root itself is the background FrameLayout, so it is cast from slot 0 and no separate
        // root field is kept.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[9]
            );
        // Clears the binding tags that mapBindings read from the root and from the three tagged
        // views.
        this.backgroundLayout.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with the full-rebind bit; the 0x3 mask in executeBindings accepts
            // it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value that is not an OnboardingScreen throws
        // ClassCastException.
        if (64 == variableId) {
            setScreen((UserModel.OnboardingScreen) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setScreen(UserModel.OnboardingScreen screen) {
        this.mScreen = screen;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserModel.OnboardingScreen screen = mScreen;
        String title = null;
        String subtitle = null;
        String icon = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (screen != null) {
                title = screen.getTitle();
                subtitle = screen.getSubtitle();
                icon = screen.getIcon();
            }
            // Example: a null or empty subtitle gives null and clears the view, while "<b>Hi</b>"
            // becomes styled text with Hi in bold.
            Spanned subtitleText = TextUtils.isEmpty(subtitle) ? null : Html.fromHtml(subtitle);
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
            // A null or empty icon hides the view with GONE and skips ViewStyler.loadImage, so the
            // hidden view keeps any image it had before.
            this.iconView.setVisibility(TextUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(icon)) {
                ViewStyler.loadImage(this.iconView, icon);
            }
        }
    }
}

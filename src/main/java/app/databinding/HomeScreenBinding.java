/*
 * Binds the home screen layout, which embeds two included layouts, consent_banner and
 * upcoming_session. mapBindings builds their child bindings, which go to MainContentBinding
 * together with fourteen plain views. This class has no variables of its own; it keeps the
 * children in step. invalidateAll and hasPendingBindings cascade to both children, onFieldChange
 * turns a change report from either child into a dirty bit, and executeBindings runs the
 * children's pending work, consent banner first. The constructor registers both children with
 * setContainedBinding before the first invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wang.avi.AVLoadingIndicatorView;

@SuppressWarnings("unchecked")
public class HomeScreenBinding extends MainContentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seventeen slots: index 0 is the root, 1 the inner LinearLayout, 2 and 3 the included
        // layouts, and 4 to 16 the views found by id.
        sIncludes = new IncludedLayouts(17);
        // Declares that the view in slot 1 contains the two includes, whose bindings are placed in
        // slots 2 and 3; the last array gives the layout resource of each include.
        sIncludes.setIncludes(1, 
            new String[] {"consent_banner", "upcoming_session"},
            new int[] {2, 3},
            new int[] {2131558561,
                2131558875});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361919, 4);
        sViewsWithIds.put(2131363346, 5);
        sViewsWithIds.put(2131363349, 6);
        sViewsWithIds.put(2131362841, 7);
        sViewsWithIds.put(2131361897, 8);
        sViewsWithIds.put(2131362111, 9);
        sViewsWithIds.put(2131362163, 10);
        sViewsWithIds.put(2131362776, 11);
        sViewsWithIds.put(2131362009, 12);
        sViewsWithIds.put(2131363083, 13);
        sViewsWithIds.put(2131361956, 14);
        sViewsWithIds.put(2131363086, 15);
        sViewsWithIds.put(2131362620, 16);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    // Invalidate flag
    private long mDirtyFlags = -1L;
    public HomeScreenBinding(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private HomeScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Passes 2 as the local field count, matching the ids 0 and 1 that onFieldChange handles.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[8]
            , (ImageView) bindings[4]
            , (ConsentBannerBinding) bindings[2]
            , (LinearLayout) bindings[14]
            , (RecyclerView) bindings[12]
            , (CollapsingToolbarLayout) bindings[9]
            , (TextView) bindings[10]
            , (AVLoadingIndicatorView) bindings[16]
            , (TextView) bindings[11]
            , (CoordinatorLayout) bindings[7]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[15]
            , (Toolbar) bindings[5]
            , (TextView) bindings[6]
            , (UpcomingSessionBinding) bindings[3]
        );
        // Links the child to this binding, so the child's rebind requests are routed through this
        // parent.
        setContainedBinding(this.consentBanner);
        // Slot 1 is kept privately as rootLayout; it is the view that holds both includes.
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        // emptyLayout comes from slot 0 through its tag, so that tag is cleared as well.
        this.emptyLayout.setTag(null);
        setContainedBinding(this.upcomingSession);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit; 0x1 and 0x2 belong to the two children.
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated too, so a full rebind also refreshes the included layouts.
        super.consentBanner.invalidateAll();
        super.upcomingSession.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first, then each child; pending work in any one of them makes the
        // whole tree pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (super.consentBanner.hasPendingBindings()) {
            return true;
        }
        if (super.upcomingSession.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is accepted, the value is ignored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the consent banner and 1 the upcoming session; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onConsentBannerChanged((ConsentBannerBinding) object, fieldId);
            case 1 :
                return onUpcomingSessionChanged((UpcomingSessionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onConsentBannerChanged(ConsentBannerBinding ConsentBanner, int fieldId) {
        // Only field id 0 of the child counts; it sets bit 0x1 and returns true, which makes the
        // caller request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onUpcomingSessionChanged(UpcomingSessionBinding UpcomingSession, int fieldId) {
        // The same rule applies to the upcoming session, using bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared but not inspected, so both children are processed on every pass,
        // whichever bit was set.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs a child's pending bindings within this pass; the banner is
        // handled before the upcoming session.
        executeBindingsOn(super.consentBanner);
        executeBindingsOn(super.upcomingSession);
    }
    /* flag mapping
        flag 0 (0x1L): consentBanner
        flag 1 (0x2L): upcomingSession
        flag 2 (0x4L): null
    flag mapping end*/
}

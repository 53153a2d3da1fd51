/*
 * Binds a dismiss model's title and subtitle onto two text views of an inflated layout, and
 * renders the subtitle as HTML. The public constructor resolves the views into a seven-slot array
 * with mapBindings. The private constructor passes the id-mapped views to the parent and keeps the
 * root and two text views itself. setDismissModel and invalidateAll set bits in dirtyFlags under
 * the object lock and request a rebind; executeBindings later takes and clears those bits and
 * writes the texts. Bit 0x1 marks a new model and 0x2 a full refresh.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DismissBinding extends DismissPlanBinding {

    /**
     * With no included layouts, mapBindings gets null here and only resolves plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their binding indexes
    static {
        sViewsWithIds.put(2131362220, 3);
        sViewsWithIds.put(2131362450, 4);
        sViewsWithIds.put(2131362656, 5);
        sViewsWithIds.put(2131362083, 6);
    }

    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true before the first
     * executeBindings pass.
     */
    private long dirtyFlags = -1L;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView titleText2;
    private final android.widget.TextView subtitleText;

    public DismissBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: indexes 3 to 6 come from the id map, while 0 to 2 (the root and two text
        // views) have no id entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DismissBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order, and a slot
        // paired with the wrong type throws ClassCastException when the binding is built.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the view's tag once the view has been resolved into its field.
        this.rootLayout.setTag(null);
        this.titleText2 = (android.widget.TextView) bindings[1];
        this.titleText2.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll(); // initiate a first data update pending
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
            // Assigns rather than ORs, so 0x2 alone replaces any pending bits; that still works
            // because 0x2 lies inside the 0x3 mask that executeBindings tests.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 45 is handled; any other id leaves the binding unchanged and returns false.
        if (45 == variableId) {
            setDismissModel((bot.touchkin.model.PlanDetailsModel.DismissModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDismissModel(@Nullable bot.touchkin.model.PlanDetailsModel.DismissModel DismissModel) {
        // The field is written before the dirty bit is set, so the pass triggered by the rebind
        // request reads the new model.
        this.dismissModel = DismissModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs while views are being updated
            // sets a fresh bit and gets another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        bot.touchkin.model.PlanDetailsModel.DismissModel dismissModel = this.dismissModel;
        java.lang.String dismissModelTitle = null;
        java.lang.String dismissModelSubtitleDismissModelGetSubtitleGetSubtitle = null;
        android.text.Spanned htmlDismissModelSubtitle = null;

        // Example: invalidateAll (0x2) followed by setDismissModel (0x1) gives a snapshot of 0x3,
        // and 0x3 & 0x3 is non-zero, so both strings are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both strings stay null, and fromHtml is only called when the
                // subtitle is present.
                if (dismissModel != null) {
                    // read dismissModel.title
                    dismissModelTitle = dismissModel.getTitle();
                    // read dismissModel.subtitle
                    dismissModelSubtitleDismissModelGetSubtitleGetSubtitle = dismissModel.getSubtitle();
                }


                // read Html.fromHtml(dismissModel.subtitle)
                htmlDismissModelSubtitle = dismissModelSubtitleDismissModelGetSubtitleGetSubtitle != null ? android.text.Html.fromHtml(dismissModelSubtitleDismissModelGetSubtitleGetSubtitle) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model writes null to both views, which leaves them without text.
            TextViewBindingAdapter.setText(this.titleText2, dismissModelTitle);
            TextViewBindingAdapter.setText(this.subtitleText, htmlDismissModelSubtitle);
        }
    }
}

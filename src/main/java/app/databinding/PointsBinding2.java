/*
 * Binds a points model's text, rendered as HTML, onto one text view of an inflated points layout.
 * The public constructor resolves the views into a ten-slot array with mapBindings. The private
 * constructor passes all of them to the parent, clears the tags on two inherited fields and queues
 * a first pass. setPoints and invalidateAll set bits in dirtyFlags under the lock and request a
 * rebind; executeBindings snapshots and clears the bits, then writes the text. Bit 0x1 marks new
 * points and 0x2 a full refresh.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PointsBinding2 extends PointsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their binding indexes
    static {
        // Slots 2 to 9 come from ids; slots 0 and 1 have no id entry.
        sViewsWithIds.put(2131362590, 2);
        sViewsWithIds.put(2131362523, 3);
        sViewsWithIds.put(2131363178, 4);
        sViewsWithIds.put(2131362291, 5);
        sViewsWithIds.put(2131362591, 6);
        sViewsWithIds.put(2131362762, 7);
        sViewsWithIds.put(2131363186, 8);
        sViewsWithIds.put(2131362296, 9);
    }

    /**
     * -1 sets every bit, so a pass counts as pending until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public PointsBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PointsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, so slot 0, the root ConstraintLayout, is the
        // fifth view passed.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.Guideline) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (android.widget.ImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
        );
        // These are parent fields, filled by the super call above; their tags are cleared after
        // resolution.
        this.pointsText.setTag(null);
        this.summaryLayout.setTag(null);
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
            // Plain assignment is enough, because 0x2 lies within the 0x3 mask, so a full pass
            // follows.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 58 is handled; other ids return false and leave the state unchanged.
        if (58 == variableId) {
            setPoints((bot.touchkin.model.UserModel.Points) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPoints(@Nullable bot.touchkin.model.UserModel.Points Points) {
        // The field is set before the bit, so the triggered pass reads the new value.
        this.points = Points;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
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
            // Because the flags are taken and cleared under the lock, a setPoints call during the
            // pass sets a new bit and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        bot.touchkin.model.UserModel.Points points = this.points;
        java.lang.String pointsGetText = null;
        java.lang.CharSequence pointsTextFromPointsText = null;

        // Example: setPoints alone leaves 0x1, and 0x1 & 0x3 is 1, so the text is read again; with
        // a snapshot of 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                if (points != null) {
                    // read Points.text
                    pointsGetText = points.getText();
                }

            // When points or its text is null, fromHtml is skipped and the text stays null.
            if (pointsGetText != null) {
                pointsTextFromPointsText = android.text.Html.fromHtml(pointsGetText);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null value leaves the view without text.
            TextViewBindingAdapter.setText(this.pointsText, pointsTextFromPointsText);
        }
    }
}

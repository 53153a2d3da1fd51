/*
 * Shows an InformationModel's title in titleText, writing null to the view when the title is
 * empty. setInformation stores the model, marks bit 0x1 under the lock and requests a rebind,
 * while invalidateAll marks bit 0x2 for a full pass. executeBindings snapshots and clears the
 * flags. It reads the title only when one of those two bits is set, then makes a single setText
 * call.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.InformationModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the title of an InformationModel to titleText. The other views are only looked up by
 * id.
 */
public class InformationBinding5 extends InformationBinding4  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot index its view is placed in; these five views are found by id
        // rather than by tag.
        sViewsWithIds.put(R.id.textLayout, 2);
        sViewsWithIds.put(R.id.horizontalGuideBottom, 3);
        sViewsWithIds.put(R.id.horizontalGuideTop, 4);
        sViewsWithIds.put(R.id.urlField, 5);
        sViewsWithIds.put(R.id.buttonsLayout, 6);
    }
    // views
    private final ScrollView rootView;

    public InformationBinding5(DataBindingComponent bindingComponent, View root) {
        // There are seven slots. The root is at 0, titleText is at 1, and id-only views are at
        // 2 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InformationBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Guideline) bindings[4]
            , (Guideline) bindings[3]
            , (LinearLayout) bindings[6]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            );
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        // Only the root and titleText are bound by tag, so only their tags are cleared.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 63 returns false and stores nothing.
        if (63 == variableId) {
            setInformation((InformationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInformation(InformationModel Information) {
        this.mInformation = Information;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means a setInformation racing with this pass re-marks its
            // bit for a later pass instead of being lost.
            this.dirtyFlags = 0;
        }
        // information
        InformationModel information = mInformation;
        // TextUtils.isEmpty(information.getTitle())
        boolean infoTitleIsEmpty = false;
        // information.getTitle()
        String infoTitle = null;
        // information.getTitle(), or null when it is empty
        String infoTitleOrNull = null;


        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves infoTitle null, which TextUtils.isEmpty treats as empty.
                if (information != null) {
                    // read information.getTitle()
                    infoTitle = information.getTitle();
                }


                // read TextUtils.isEmpty(information.getTitle())
                infoTitleIsEmpty = TextUtils.isEmpty(infoTitle);
            if((dirtyFlags & 0x3L) != 0) {
                if(infoTitleIsEmpty) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        else {
            infoTitleIsEmpty = false;
        }
        // For example, the title "Hello" gives "Hello", while the title "" or a null model gives
        // null. The view is never handed an empty string from this path.
        if ((dirtyFlags & 0x3L) != 0 && !infoTitleIsEmpty) {
            infoTitleOrNull = infoTitle;
        }
        // Runs for a model change (0x1) or a full invalidate (0x2); with neither bit set,
        // titleText is left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, infoTitleOrNull);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): information
        flag 1 (0x2L): null
        flag 2 (0x4L): title is empty
        flag 3 (0x8L): title is not empty
    flag mapping end*/
}

/*
 * Binds a QuesAnsModel.SliderContent to a slider question layout. The min and max strings go to
 * two labels, the maximum sets the slider's upper bound, and def_value sets its starting progress.
 * The one setter sets bit 0x1 and requests a rebind. invalidateAll sets 0x2, and executeBindings
 * acts whenever either bit is present (mask 0x3). The other views found in the layout go to
 * QuestionAnswerBinding without any bound values. The constructor resolves 14 slots and
 * invalidates everything, so the first pass runs even if no content has been set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.QuesAnsModel;

public class SliderContentBinding extends QuestionAnswerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ten id-only views fill slots 4 to 13. Slots 0 to 3 are the root, the slider and the min and
     * max labels, whose tags are cleared.
     */
    private static final SparseIntArray sViewsWithIds;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView minText;
    private final android.widget.TextView maxText;
    /**
     * Starts at -1, so work is pending until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363035, 4);
        sViewsWithIds.put(2131362116, 5);
        sViewsWithIds.put(2131362115, 6);
        sViewsWithIds.put(2131362114, 7);
        sViewsWithIds.put(2131362915, 8);
        sViewsWithIds.put(2131362916, 9);
        sViewsWithIds.put(2131362917, 10);
        sViewsWithIds.put(2131362231, 11);
        sViewsWithIds.put(2131362234, 12);
        sViewsWithIds.put(2131362232, 13);
    }

    public SliderContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so only the setter and invalidateAll can mark this
        // binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 67 is accepted, and its value is cast to SliderContent, so another type throws
        // ClassCastException. Every other id returns false.
        if (67 == variableId) {
            setSliderContent((QuesAnsModel.SliderContent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSliderContent(QuesAnsModel.SliderContent SliderContent) {
        this.mSliderContent = SliderContent;
        // The bit is set under the lock that executeBindings uses to read and clear the flags, so
        // an update made during a pass is kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset together, so a setter running alongside sets a new bit
        // instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.QuesAnsModel.SliderContent sliderContent = mSliderContent;
        int sliderMax = 0;
        int sliderDef_value = 0;
        java.lang.String sliderContentMax = null;
        java.lang.String sliderContentMin = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null content leaves both labels null and sliderMax and sliderDef_value at 0,
                // so the slider is bound with max 0 and progress 0.
                if (sliderContent != null) {
                    // read sliderContent.max
                    sliderContentMax = sliderContent.getMax();
                    // read sliderContent.maximum
                    sliderMax = sliderContent.getMaximum();
                    // read sliderContent.min
                    sliderContentMin = sliderContent.getMin();
                    // read sliderContent.def_value
                    sliderDef_value = sliderContent.getDef_value();
                }
        }
        // Runs on a content change (0x1) or a full invalidation (0x2). A flag value of 0 skips
        // every view update.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minText, sliderContentMin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxText, sliderContentMax);
            // The max is set before the progress because a SeekBar clamps progress to between 0
            // and its max. Example: with the default max of 100, setting a def_value of 150 first
            // would clamp it to 100, while raising max to 200 first lets 150 stand.
            this.slider.setMax(sliderMax);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.slider, sliderDef_value);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so the next pass rebinds every value even when no
                // content was set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private SliderContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0. The slots are cast in the parent's parameter order, and slot 1
        // becomes the slider. The root and the two labels in slots 0, 2 and 3 stay private to this
        // class.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.minText = (android.widget.TextView) bindings[2];
        this.minText.setTag(null);
        this.maxText = (android.widget.TextView) bindings[3];
        this.maxText.setTag(null);
        // Clearing the tags on the four bound views removes the markers mapBindings used.
        // setRootTag then records this binding on the root, and invalidateAll schedules the first
        // full pass.
        this.slider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}

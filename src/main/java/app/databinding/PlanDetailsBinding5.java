/*
 * Binds a PlanDetailsModel's title and subtitle into two text views, parsing each as HTML only
 * when it is non-empty. setPlanDetails stores the model, sets dirty bit 0x1 and requests a rebind,
 * and invalidateAll sets bit 0x2. executeBindings copies and clears the flags under the lock and,
 * when either bit is set, recomputes both texts. The constructor maps three views, none of them by
 * id alone, and triggers the first full binding.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.PlanDetailsModel;

public class PlanDetailsBinding5 extends PlanDetailsBinding4 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long dirtyFlags = -1L;

    static {
        includes = null;
        viewsWithIds = null;
    }

    public PlanDetailsBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 26 is accepted; other ids return false.
            case 26:
                setPlanDetails(((PlanDetailsModel) variable));
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlanDetails(@Nullable PlanDetailsModel PlanDetails) {
        this.planDetails = PlanDetails;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps any change that arrives mid-pass
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlanDetailsModel planDetails = this.planDetails;
        boolean planDetailsTitleIsEmpty = false;
        Spanned planDetailsSubtitleToHtmlPlanDetailsSubtitle = null;
        boolean planDetailsSubtitleIsEmpty = false;
        String planDetailsTitle = null;
        String planDetailsSubtitle = null;
        // These two long-named Object locals first hold the raw subtitle and title, and they end
        // up holding whichever text is shown.
        Object planDetailsTitlePlanDetailsSubtitleIsEmptyPlanDetailsSubtitlePlanDetailsSubtitleToHtmlPlanDetailsSubtitle = null;
        Object planDetailsTitleIsEmptyPlanDetailsTitlePlanDetailsTitleToHtmlPlanDetailsTitle = null;
        Spanned planDetailsTitleToHtmlPlanDetailsTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (planDetails != null) {
                planDetailsTitle = planDetails.getTitle();
                planDetailsSubtitle = planDetails.getSubtitle();
                planDetailsTitlePlanDetailsSubtitleIsEmptyPlanDetailsSubtitlePlanDetailsSubtitleToHtmlPlanDetailsSubtitle = planDetailsSubtitle;
                planDetailsTitleIsEmptyPlanDetailsTitlePlanDetailsTitleToHtmlPlanDetailsTitle = planDetailsTitle;
            }
            // TextUtils.isEmpty treats null and "" alike, so a null model makes both fields count
            // as empty.
            planDetailsTitleIsEmpty = TextUtils.isEmpty(((CharSequence) (planDetailsTitleIsEmptyPlanDetailsTitlePlanDetailsTitleToHtmlPlanDetailsTitle)));
            planDetailsSubtitleIsEmpty = TextUtils.isEmpty(((CharSequence) (planDetailsTitlePlanDetailsSubtitleIsEmptyPlanDetailsSubtitlePlanDetailsSubtitleToHtmlPlanDetailsSubtitle)));
            if ((dirtyFlags & 0x3L) != 0) {
                // Bits that exist only in the local copy choose the branch: 0x4 marks a non-empty
                // title and 0x10 a non-empty subtitle. Only those bits trigger Html.fromHtml
                // below, so it never parses null or an empty string.
                if (planDetailsTitleIsEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (planDetailsSubtitleIsEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            planDetailsSubtitleToHtmlPlanDetailsSubtitle = Html.fromHtml(planDetailsSubtitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            planDetailsTitleToHtmlPlanDetailsTitle = Html.fromHtml(planDetailsTitle);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // An empty value, null or "", passes through unchanged; otherwise the parsed Spanned
            // replaces it. Example: the title "<b>Basic</b>" becomes a styled "Basic", while the
            // subtitle "" stays "".
            planDetailsTitlePlanDetailsSubtitleIsEmptyPlanDetailsSubtitlePlanDetailsSubtitleToHtmlPlanDetailsSubtitle = planDetailsSubtitleIsEmpty ? planDetailsTitlePlanDetailsSubtitleIsEmptyPlanDetailsSubtitlePlanDetailsSubtitleToHtmlPlanDetailsSubtitle : planDetailsSubtitleToHtmlPlanDetailsSubtitle;
            planDetailsTitleIsEmptyPlanDetailsTitlePlanDetailsTitleToHtmlPlanDetailsTitle = planDetailsTitleIsEmpty ? planDetailsTitleIsEmptyPlanDetailsTitlePlanDetailsTitleToHtmlPlanDetailsTitle : planDetailsTitleToHtmlPlanDetailsTitle;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The title-derived text goes to titleView, and the subtitle-derived text goes to
            // subtitleView.
            TextViewBindingAdapter.setText(this.titleView, ((CharSequence) (planDetailsTitleIsEmptyPlanDetailsTitlePlanDetailsTitleToHtmlPlanDetailsTitle)));
            TextViewBindingAdapter.setText(this.subtitleView, ((CharSequence) (planDetailsTitlePlanDetailsSubtitleIsEmptyPlanDetailsSubtitlePlanDetailsSubtitleToHtmlPlanDetailsSubtitle)));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies inside mask 0x3, so the next pass rebinds both texts even if the model
            // is unchanged.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Slots 2, 1 and 0 go to the superclass constructor in its parameter order. Clearing the three
     * views' tags removes the layout markers used to locate them, and invalidateAll schedules the
     * first binding.
     */
    private PlanDetailsBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , ((TextView) bindings[2])
            , ((TextView) bindings[1])
            , ((LinearLayout) bindings[0])
            );
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

/*
 * Binds three plan models to a plan-details screen made of text views plus three included layouts:
 * a header, a pager and subscription terms. Each setter stores its plan, sets its own dirty bit
 * and requests a rebind. executeBindings snapshots the flags and recomputes only the texts of
 * plans whose bit or the full-rebind bit is set. It converts non-empty plan texts and the primary
 * disclaimer from HTML, writes the views, then runs the included bindings. Changes reported by the
 * included bindings come in through onFieldChange and set the low three bits, and invalidateAll
 * cascades to the included bindings.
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

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.BR;
import bot.touchkin.R;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PlanDetailsModel;

import com.airbnb.lottie.LottieAnimationView;

public class PlanDetailsBinding3 extends PlanDetailsBinding2 {

    /**
     * Layout slot 1, the linear root, includes three layouts whose bindings land in slots 12, 13
     * and 14 of the array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 24 is the total slot count and matches the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1
                , new String[]{"tool_premium_header", "tool_premium_pager", "subscription_terms"}
                , new int[]{12, 13, 14}
                , new int[]{R.layout.tool_premium_header, R.layout.tool_premium_pager, R.layout.subscription_terms});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 15);
        sViewsWithIds.put(R.id.animationView, 16);
        sViewsWithIds.put(R.id.pb_loader, 17);
        sViewsWithIds.put(R.id.pager_section, 18);
        sViewsWithIds.put(R.id.left_pager, 19);
        sViewsWithIds.put(R.id.top_text, 20);
        sViewsWithIds.put(R.id.right_pager, 21);
        sViewsWithIds.put(R.id.show_more_txt, 22);
        sViewsWithIds.put(R.id.show_more_icon, 23);
    }

    private final TextView actionText;
    private final LinearLayout rootLayout;
    private final FrameLayout rootFrame;
    private final TextView bodyText;
    private final TextView headerText;
    private final TextView detailText;
    private final TextView footerText;
    private final TextView priceText2;
    /**
     * Holds the plan passed to setSecondaryPlan; the plan passed to setTertiaryPlan goes into the
     * inherited secondaryPlan field instead.
     */
    private PlanDetailsModel yearlyPlan;
    /*
     * bits 0-2: included bindings, bit 3: tertiary plan, bit 4: secondary plan,
     * bit 5: primary plan, bit 6: full rebind; higher bits mark which texts are empty
     */
    private long mDirtyFlags = -1L;

    public PlanDetailsBinding3(DataBindingComponent bindingComponent, View root) {
        // Besides the views, mapBindings creates bindings for the included layouts in slots 12 to
        // 14, which the constructor casts to their binding types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private PlanDetailsBinding3(DataBindingComponent bindingComponent, View root, Object[] map) {
        // The 3 is the local field count: one observed slot per included binding, matching
        // localFieldIds 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
                , (LottieAnimationView) map[16]
                , (ImageView) map[21]
                , (ImageView) map[22]
                , (TextView) map[5]
                , (CardView) map[17]
                , (TextView) map[4]
                , (TextView) map[11]
                , (TextView) map[8]
                , (PlanDetailsBinding4) map[12]
                , (PagerBinding) map[13]
                , (FrameLayout) map[15]
                , (LinearContentBindingBase) map[14]
                , (CardView) map[18]
                , (FrameLayout) map[23]
                , (TextView) map[20]
                , (CardView) map[19]
        );
        this.periodText.setTag(null);
        this.priceText.setTag(null);
        this.discountText.setTag(null);
        this.titleText.setTag(null);
        // Registers each included binding with this one as its container.
        setContainedBinding(this.headerSection);
        setContainedBinding(this.footerSection);
        this.rootFrame = (FrameLayout) map[0];
        this.rootFrame.setTag(null);
        this.rootLayout = (LinearLayout) map[1];
        this.rootLayout.setTag(null);
        this.bodyText = (TextView) map[10];
        this.bodyText.setTag(null);
        this.headerText = (TextView) map[2];
        this.headerText.setTag(null);
        this.detailText = (TextView) map[3];
        this.detailText.setTag(null);
        this.footerText = (TextView) map[6];
        this.footerText.setTag(null);
        this.priceText2 = (TextView) map[7];
        this.priceText2.setTag(null);
        this.actionText = (TextView) map[9];
        this.actionText.setTag(null);
        setContainedBinding(this.priceSection);
        setRootTag(root);
        // The initial full rebind also invalidates the three included bindings, so the first pass
        // fills every view even when no plans are set.
        invalidateAll();
    }

    /**
     * A change to the header binding's _all field sets bit 0; any other field id is reported as
     * unhandled.
     */
    private boolean onChangeHeaderBinding(PlanDetailsBinding4 HeaderBinding, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for the pager binding, using bit 1.
     */
    private boolean onChangePagerBinding(PagerBinding PagerBinding, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern for the third included binding, using bit 2.
     */
    private boolean onChangePrivacyBinding(LinearContentBindingBase PrivacyBinding, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags first, then asks each included binding, so pending work
        // anywhere below counts.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerSection.hasPendingBindings()) {
            return true;
        }
        if (footerSection.hasPendingBindings()) {
            return true;
        }
        if (priceSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 55, 54 and 53 select the tertiary, secondary and primary setters; any other id
        // returns false.
        if (55 == variableId) {
            setTertiaryPlan((PlanDetailsModel) variable);
        } else if (54 == variableId) {
            setSecondaryPlan((PlanDetailsModel) variable);
        } else if (53 == variableId) {
            setPrimaryPlan((PlanDetailsModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPrimaryPlan(PlanDetailsModel primaryPlan) {
        this.primaryPlan = primaryPlan;
        synchronized (this) {
            // Bit 5; together with the full-rebind bit 6 it forms the 0x60 mask that gates every
            // primary-plan view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setSecondaryPlan(PlanDetailsModel secondaryPlan) {
        // Stored in yearlyPlan, whose views are gated by mask 0x50 (bit 4 or bit 6).
        this.yearlyPlan = secondaryPlan;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void setTertiaryPlan(PlanDetailsModel tertiaryPlan) {
        // Stored in the inherited secondaryPlan field, whose views are gated by mask 0x48 (bit 3
        // or bit 6).
        this.secondaryPlan = tertiaryPlan;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with bit 6, which alone satisfies all three plan masks.
            mDirtyFlags = 0x40L;
        }
        headerSection.invalidateAll();
        footerSection.invalidateAll();
        priceSection.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeaderBinding((PlanDetailsBinding4) object, fieldId);
            case 1:
                return onChangePagerBinding((PagerBinding) object, fieldId);
            case 2:
                return onChangePrivacyBinding((LinearContentBindingBase) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setter called during this pass re-marks its
            // bit and triggers another pass.
            mDirtyFlags = 0;
        }
        PlanDetailsModel secondaryPlan = this.secondaryPlan;
        PlanDetailsModel yearlyPlan = this.yearlyPlan;
        PlanDetailsModel primaryPlan = this.primaryPlan;

        // 0x48 selects the tertiary bit or the full-rebind bit. For example, a pass after only
        // setPrimaryPlan has flags 0x20, so this is zero and these views are left as they were.
        long secondaryPlanDirty = dirtyFlags & 0x48L;
        String secondaryPlanHeader;
        String secondaryPlanCtaTitle;
        CharSequence secondaryPlanTextValue;
        boolean secondaryPlanTextEmpty;
        String secondaryPlanText;
        if (secondaryPlanDirty != 0) {
            Cta secondaryPlanCta;
            if (secondaryPlan != null) {
                secondaryPlanText = secondaryPlan.getText();
                secondaryPlanTextValue = secondaryPlanText;
                secondaryPlanCta = secondaryPlan.getCta();
                secondaryPlanHeader = secondaryPlan.getHeaderText();
            } else {
                secondaryPlanHeader = null;
                secondaryPlanText = null;
                secondaryPlanTextValue = null;
                secondaryPlanCta = null;
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing plan is handled as empty
            // text.
            secondaryPlanTextEmpty = TextUtils.isEmpty(secondaryPlanTextValue);
            if (secondaryPlanDirty != 0) {
                // Bit 8 marks empty text and bit 7 marks non-empty text; only bit 7 later triggers
                // HTML conversion.
                if (secondaryPlanTextEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            secondaryPlanCtaTitle = secondaryPlanCta != null ? secondaryPlanCta.getTitle() : null;
        } else {
            secondaryPlanHeader = null;
            secondaryPlanCtaTitle = null;
            secondaryPlanText = null;
            secondaryPlanTextValue = null;
            secondaryPlanTextEmpty = false;
        }

        long yearlyPlanDirty = dirtyFlags & 0x50L;
        String yearlyPlanHeader;
        String yearlyPlanCtaTitle;
        CharSequence yearlyPlanTextValue;
        boolean yearlyPlanTextEmpty;
        String yearlyPlanText;
        if (yearlyPlanDirty != 0) {
            Cta yearlyPlanCta;
            if (yearlyPlan != null) {
                yearlyPlanCta = yearlyPlan.getCta();
                yearlyPlanText = yearlyPlan.getText();
                yearlyPlanTextValue = yearlyPlanText;
                yearlyPlanHeader = yearlyPlan.getHeaderText();
            } else {
                yearlyPlanHeader = null;
                yearlyPlanCta = null;
                yearlyPlanText = null;
                yearlyPlanTextValue = null;
            }
            yearlyPlanCtaTitle = yearlyPlanCta != null ? yearlyPlanCta.getTitle() : null;
            // Same scheme for the yearly plan, with bit 10 for empty text and bit 9 for non-empty
            // text.
            yearlyPlanTextEmpty = TextUtils.isEmpty(yearlyPlanTextValue);
            if (yearlyPlanDirty != 0) {
                if (yearlyPlanTextEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            yearlyPlanHeader = null;
            yearlyPlanCtaTitle = null;
            yearlyPlanText = null;
            yearlyPlanTextValue = null;
            yearlyPlanTextEmpty = false;
        }

        long primaryPlanDirty = dirtyFlags & 0x60L;
        String primaryPlanHeader;
        int primaryPlanDeclaimerVisibility;
        String primaryPlanPlanDeclaimer;
        CharSequence primaryPlanTextValue;
        boolean primaryPlanDeclaimerEmpty;
        boolean primaryPlanTextEmpty;
        String primaryPlanCtaTitle;
        String primaryPlanText;
        if (primaryPlanDirty != 0) {
            Cta primaryPlanCta;
            if (primaryPlan != null) {
                primaryPlanPlanDeclaimer = primaryPlan.getPlanDeclaimer();
                primaryPlanText = primaryPlan.getText();
                primaryPlanTextValue = primaryPlanText;
                primaryPlanCta = primaryPlan.getCta();
                primaryPlanHeader = primaryPlan.getHeaderText();
            } else {
                primaryPlanHeader = null;
                primaryPlanPlanDeclaimer = null;
                primaryPlanText = null;
                primaryPlanTextValue = null;
                primaryPlanCta = null;
            }
            primaryPlanDeclaimerEmpty = TextUtils.isEmpty(primaryPlanPlanDeclaimer);
            primaryPlanTextEmpty = TextUtils.isEmpty(primaryPlanTextValue);
            if (primaryPlanDirty != 0) {
                // A non-empty disclaimer sets bits 13 and 15, and bit 15 later triggers its HTML
                // conversion; an empty one sets bits 14 and 16 instead.
                dirtyFlags |= primaryPlanDeclaimerEmpty ? 0x14000L : 0xA000L;
            }
            if ((dirtyFlags & 0x60L) != 0) {
                // The primary text uses bit 12 for empty and bit 11 for non-empty.
                if (primaryPlanTextEmpty) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            primaryPlanCtaTitle = primaryPlanCta != null ? primaryPlanCta.getTitle() : null;
            // Visibility comes from the same emptiness test, so an empty or missing disclaimer
            // hides the period text.
            primaryPlanDeclaimerVisibility = primaryPlanDeclaimerEmpty ? View.GONE : View.VISIBLE;
        } else {
            primaryPlanHeader = null;
            // 0 equals View.VISIBLE, but this value is used only when the primary mask is set,
            // which this branch excludes.
            primaryPlanDeclaimerVisibility = 0;
            primaryPlanPlanDeclaimer = null;
            primaryPlanText = null;
            primaryPlanTextValue = null;
            primaryPlanDeclaimerEmpty = false;
            primaryPlanTextEmpty = false;
            primaryPlanCtaTitle = null;
        }

        // non-empty texts are rendered as HTML
        Spanned primaryPlanTextFromHtml = (dirtyFlags & 0x800L) != 0 ? Html.fromHtml(primaryPlanText) : null;
        Spanned yearlyPlanTextFromHtml = (dirtyFlags & 0x200L) != 0 ? Html.fromHtml(yearlyPlanText) : null;
        Spanned secondaryPlanTextFromHtml = (dirtyFlags & 0x80L) != 0 ? Html.fromHtml(secondaryPlanText) : null;
        // fromHtml runs only for a disclaimer flagged non-empty, so a null disclaimer from a
        // missing plan never reaches it.
        Spanned primaryPlanDeclaimerFromHtml = (dirtyFlags & 0x8000L) != 0 ? Html.fromHtml(primaryPlanPlanDeclaimer) : null;

        long secondaryPlanBound = dirtyFlags & 0x48L;
        if (secondaryPlanBound != 0) {
            if (!secondaryPlanTextEmpty) {
                // Example: a tertiary plan with text "<b>Save</b>" is non-empty, so bit 7 is set
                // and the Spanned result replaces the raw string. For empty text, the original
                // null or "" is kept and written as is.
                secondaryPlanTextValue = secondaryPlanTextFromHtml;
            }
        } else {
            // When the plan's mask is clear, this value goes unused, because the matching view
            // block below is skipped.
            secondaryPlanTextValue = null;
        }
        long yearlyPlanBound = dirtyFlags & 0x50L;
        if (yearlyPlanBound != 0) {
            if (!yearlyPlanTextEmpty) {
                yearlyPlanTextValue = yearlyPlanTextFromHtml;
            }
        } else {
            yearlyPlanTextValue = null;
        }
        long primaryPlanBound = dirtyFlags & 0x60L;
        CharSequence primaryPlanDeclaimerText;
        if (primaryPlanBound != 0) {
            if (!primaryPlanTextEmpty) {
                primaryPlanTextValue = primaryPlanTextFromHtml;
            }
            // An empty disclaimer is written as "" rather than null.
            primaryPlanDeclaimerText = primaryPlanDeclaimerEmpty ? "" : primaryPlanDeclaimerFromHtml;
        } else {
            primaryPlanDeclaimerText = null;
            primaryPlanTextValue = null;
        }

        // Each block writes only the views of one plan, so a pass triggered by one setter leaves
        // the other plans' views untouched.
        if (primaryPlanBound != 0) {
            // setContentDescription needs API level 4, hence the build-version check; the
            // disclaimer text also serves as the period text's content description.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.periodText.setContentDescription(primaryPlanDeclaimerText);
            }
            TextViewBindingAdapter.setText(this.periodText, primaryPlanDeclaimerText);
            this.periodText.setVisibility(primaryPlanDeclaimerVisibility);
            TextViewBindingAdapter.setText(this.priceText, primaryPlanCtaTitle);
            TextViewBindingAdapter.setText(this.headerText, primaryPlanHeader);
            TextViewBindingAdapter.setText(this.detailText, primaryPlanTextValue);
        }
        if (yearlyPlanBound != 0) {
            TextViewBindingAdapter.setText(this.discountText, yearlyPlanCtaTitle);
            TextViewBindingAdapter.setText(this.bodyText, yearlyPlanTextValue);
            TextViewBindingAdapter.setText(this.actionText, yearlyPlanHeader);
        }
        if (secondaryPlanBound != 0) {
            TextViewBindingAdapter.setText(this.titleText, secondaryPlanCtaTitle);
            TextViewBindingAdapter.setText(this.footerText, secondaryPlanHeader);
            TextViewBindingAdapter.setText(this.priceText2, secondaryPlanTextValue);
        }
        // The included bindings are flushed after this binding's own views, within the same pass.
        executeBindingsOn(headerSection);
        executeBindingsOn(footerSection);
        executeBindingsOn(priceSection);
    }
}

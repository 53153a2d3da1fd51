/*
 * Binds one step row from a DataItem.Steps: the step's icon, HTML-formatted text and an optional
 * call-to-action title, with one view's visibility following whether the step has a CTA. setSteps
 * stores the model, sets dirty bit 0x1 and requests a rebind, and setVariable routes ids 71 and 48
 * to setSteps and setChecked. executeBindings reads the step once, records which text and CTA
 * branch applies as extra flag bits, then writes all views together.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.Cta;
import bot.touchkin.model.DataItem;
import app.binding.adapters.ViewStyler;

public class StepsBinding2 extends StepsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings finds all five views through their binding tags, which the
     * constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public StepsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        5, sIncludes, sViewsWithIds));
    }

    private StepsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.root.setTag(null);
        this.titleView.setTag(null);
        this.container.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the full invalidation; executeBindings tests it together with 0x1 through
            // the 0x5 mask.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (71 == variableId) {

                setSteps((DataItem.Steps) variable);
            }
        else if (48 == variableId) {

            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    @Override
    public void setSteps(DataItem.Steps steps) {
        this.steps = steps;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps a setSteps call made during binding
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DataItem.Steps steps = this.steps;
        String stepsIconUrl = null;
        int ctaVisibility = 0;
        String stepsCtaTitle = null;
        String stepsText = null;
        String stepsUnderlinedText = null;
        boolean stepsUnderline = false;
        Cta stepsCta = null;
        Spanned spanned = null;
        boolean hasCta = false;

        // A null steps leaves icon, CTA and title null and the underline flag false, so the
        // plain-text branch is chosen and every view is written with null or GONE.
        if ((dirtyFlags & 0x5L) != 0) {

                if (steps != null) {
                    // read steps.iconUrl
                    stepsIconUrl = steps.getIconUrl();
                    // read steps.underline
                    stepsUnderline = steps.isUnderline();
                    // read steps.cta
                    stepsCta = steps.getCta();
                }
            // the underline flag decides which of the two texts is read below
            if((dirtyFlags & 0x5L) != 0) {
                // 0x10 is the underlined-text branch and 0x8 the plain-text one, tested again
                // further down.
                if(stepsUnderline) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                hasCta = stepsCta != null;
            if((dirtyFlags & 0x5L) != 0) {
                // 0x40 and 0x20 record the CTA and no-CTA branches.
                if(hasCta) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                if (stepsCta != null) {
                    // read steps.cta.title
                    stepsCtaTitle = stepsCta.getTitle();
                }
                // The CTA's presence drives visibility: GONE removes the view from layout rather
                // than just hiding it.
                ctaVisibility = hasCta ? View.VISIBLE : View.GONE;
        }
        // The null check is needed because the plain-text bit is also set when steps is null.
        if ((dirtyFlags & 0x8L) != 0 && steps != null) {
            // read steps.text
            stepsText = steps.getText();
        }
        if ((dirtyFlags & 0x10L) != 0 && steps != null) {
            // read steps.underlinedText
            stepsUnderlinedText = steps.underlinedText();
        }
        // For example, a step with underline true and no CTA sets 0x10 and 0x20: underlinedText is
        // parsed by Html.fromHtml, the root view becomes GONE, and the title, having no CTA, is
        // set to null.
        if ((dirtyFlags & 0x5L) != 0) {

            // Whichever text the underline flag chose is parsed as HTML; a missing text stays null.
            String chosenText = stepsUnderline ? stepsUnderlinedText : stepsText;
            spanned = chosenText != null ? Html.fromHtml(chosenText) : null;
            this.root.setVisibility(ctaVisibility);
            TextViewBindingAdapter.setText(this.titleView, stepsCtaTitle);
            ViewStyler.loadImage(this.iconView, stepsIconUrl);
            TextViewBindingAdapter.setText(this.subtitleView, spanned);
        }
    }
}

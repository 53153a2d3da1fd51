/*
 * Binds a privacy-and-terms model, a FAQ adapter and the hosting activity onto the views of an
 * inflated screen. Each setter stores its value, sets one dirty bit under the lock and requests a
 * rebind: 0x1 for terms, 0x2 for the adapter and 0x4 for the activity, while invalidateAll sets
 * 0x8. executeBindings snapshots and clears the bits, then updates only the view groups whose mask
 * matches: texts and visibility for 0x9, click listeners for 0xc and the list adapter for 0xa.
 * Three nested listener classes forward clicks to activity methods; each is created once and then
 * reused.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PrivacyAndTermsBinding extends PrivacyTermsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their binding indexes
    static {
        // Slots 8 to 12 come from ids; slots 0 to 7 have no id entry, and the constructor clears
        // the tags on eight views.
        sViewsWithIds.put(2131362904, 8);
        sViewsWithIds.put(2131363347, 9);
        sViewsWithIds.put(2131362897, 10);
        sViewsWithIds.put(2131362602, 11);
        sViewsWithIds.put(2131362901, 12);
    }

    /**
     * Created lazily on the first pass that has an activity and reused afterwards, each one
     * pointed at the current activity.
     */
    private WebLinkListener activityWebLinkListener;
    private CtaClickListener activityCtaClickedListener;
    private CloseClickListener activityCloseScreenListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8.
     */
    private long dirtyFlags = -1L;
    private final android.widget.RelativeLayout rootLayout;

    public PrivacyAndTermsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private PrivacyAndTermsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order, and a slot of the wrong type
        // throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.Button) bindings[7]
                , (android.widget.ProgressBar) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[9]
                , (android.widget.Button) bindings[6]
        );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        this.acceptButton.setTag(null);
        this.termsList.setTag(null);
        this.bodyText.setTag(null);
        this.declineButton.setTag(null);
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
            // 0x8 lies inside all three masks (0x9, 0xc and 0xa), so a full refresh rebinds the
            // texts, the listeners and the adapter.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 45, 73 and 20 go to the three setters, and an unknown id returns false and changes
        // nothing; a value of the wrong type throws ClassCastException at the cast.
        if (45 == variableId) {
            setTerms((bot.touchkin.model.PrivacyTermsModel) variable);
        } else if (73 == variableId) {
            setViewModel((app.adapters.FaqAdapter) variable);
        } else if (20 == variableId) {
            setActivity((bot.touchkin.ui.onboarding.PrivacyAndTermsActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable bot.touchkin.ui.onboarding.PrivacyAndTermsActivity Activity) {
        // Stored before the bit is set, so the triggered pass reads it.
        this.activity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setTerms(@Nullable bot.touchkin.model.PrivacyTermsModel Terms) {
        this.terms = Terms;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable app.adapters.FaqAdapter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        bot.touchkin.model.PrivacyTermsModel terms = this.terms;
        app.adapters.FaqAdapter viewModel = this.viewModel;
        bot.touchkin.ui.onboarding.PrivacyAndTermsActivity activity = this.activity;
        java.lang.String termsTitle = null;
        android.view.View.OnClickListener activityWebLinkInActivityPrivacyTermsBin = null;
        int termsSubTitleViewVISIBLEViewGONE = 0;
        java.lang.String termsSubtitle = null;
        java.lang.String termsLinkText = null;
        int acceptButtonTermsLinkTextViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener activityCtaClickedInActivityPriva = null;
        android.view.View.OnClickListener activityCloseScreenInActivityPriva = null;
        java.lang.String declineButtonCtaTitle = null;
        bot.touchkin.model.Cta terms2Cta = null;
        int termsTitleViewVISIBLEViewGONE = 0;

        // Example: setTerms alone gives 0x1, and 0x1 & 0x9 is 1, so this block runs; 0x1 & 0xc and
        // 0x1 & 0xa are 0, so the listeners and the adapter are left as they were.
        if ((dirtyFlags & 0x9L) != 0) {



                // With null terms, every string and the Cta stay null, so each null test below is
                // false and the dependent views go GONE.
                if (terms != null) {
                    // read terms.title
                    termsTitle = terms.getTitle();
                    // read terms.subtitle
                    termsSubtitle = terms.getSubtitle();
                    // read terms.cta
                    terms2Cta = terms.getCta();
                    // read terms.linkText
                    termsLinkText = terms.getLinkText();
                }


                // read terms.title != null
                boolean termsTitleJavaLangObjectNull = false;
                // read terms.subtitle != null
                boolean termsSubtitleJavaLangObjectNull = false;
                // read terms.linkText != null
                boolean termsLinkTextJavaLangObjectNull = false;
                // read terms.cta.title
                java.lang.String termsCtaTitle = null;

                // Each flag is true only for a non-null string; an empty string still counts as
                // present and stays VISIBLE.
                termsTitleJavaLangObjectNull = (termsTitle) != (null);
                termsSubtitleJavaLangObjectNull = (termsSubtitle) != (null);
                termsLinkTextJavaLangObjectNull = (termsLinkText) != (null);
            // Records in the local snapshot which way each null test went (0x200 or 0x100 for
            // title, 0x80 or 0x40 for subtitle, 0x20 or 0x10 for link text); the field itself is
            // not changed.
            if((dirtyFlags & 0x9L) != 0) {
                if(termsTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(termsSubtitleJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(termsLinkTextJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read terms.cta.title
                termsCtaTitle = (((terms2Cta) != (null)) ? (terms2Cta.getTitle()) : (null));


                // read (terms.title != null) ? (View.VISIBLE) : (View.GONE)
                termsTitleViewVISIBLEViewGONE = ((termsTitleJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (terms.subtitle != null) ? (View.VISIBLE) : (View.GONE)
                termsSubTitleViewVISIBLEViewGONE = ((termsSubtitleJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (terms.linkText != null) ? (View.VISIBLE) : (View.GONE)
                acceptButtonTermsLinkTextViewVISIBLEViewGONE = ((termsLinkTextJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Null when terms or its Cta is null, which leaves the decline button without text.
            declineButtonCtaTitle = termsCtaTitle;
        }
        // Runs when the activity changed or on a full refresh; with a null activity the three
        // listener locals stay null, so the views get null listeners.
        if ((dirtyFlags & 0xcL) != 0) {


                if (activity != null) {
                    // read activity::webLink
                    if (activityWebLinkListener == null) {
                        activityWebLinkListener = new WebLinkListener();
                    }
                    // setValue returns the listener itself for a non-null activity, so the same
                    // instance is handed to the view on every pass.
                    activityWebLinkInActivityPrivacyTermsBin = activityWebLinkListener.setValue(activity);
                    // read activity::ctaClicked
                    if (activityCtaClickedListener == null) {
                        activityCtaClickedListener = new CtaClickListener();
                    }
                    activityCtaClickedInActivityPriva = activityCtaClickedListener.setValue(activity);
                    // read activity::closeScreen
                    if (activityCloseScreenListener == null) {
                        activityCloseScreenListener = new CloseClickListener();
                    }
                    activityCloseScreenInActivityPriva = activityCloseScreenListener.setValue(activity);
                }
        }
        // Each view's visibility follows the same string it shows, so a null string both blanks
        // and hides that view; bodyText only gets text.
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, termsSubtitle);
            this.titleText.setVisibility(termsSubTitleViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.subtitleText, termsTitle);
            this.subtitleText.setVisibility(termsTitleViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.acceptButton, termsLinkText);
            this.acceptButton.setVisibility(acceptButtonTermsLinkTextViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.bodyText, termsTitle);
            // Puts the Cta on the button's tag, and ctaClicked receives this button as its
            // argument, so the Cta can be reached from the view.
            this.declineButton.setTag(terms2Cta);
            TextViewBindingAdapter.setText(this.declineButton, declineButtonCtaTitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.iconImage.setOnClickListener(activityCloseScreenInActivityPriva);
            this.acceptButton.setOnClickListener(activityWebLinkInActivityPrivacyTermsBin);
            this.declineButton.setOnClickListener(activityCtaClickedInActivityPriva);
        }
        // Runs only when the adapter changed or on a full refresh; a null adapter detaches the
        // list's adapter.
        if ((dirtyFlags & 0xaL) != 0) {

            this.termsList.setAdapter(viewModel);
        }
    }
    // Listener Stub Implementations
    public static class WebLinkListener implements android.view.View.OnClickListener{
        /**
         * The activity that clicks are forwarded to, replaced on each pass through setValue.
         */
        private bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value;

        public WebLinkListener setValue(bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value) {
            this.value = value;
            // Returns null for a null activity, so the caller sets a null listener rather than one
            // with nothing to call.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the activity.
            this.value.webLink(arg0);
        }
    }
    public static class CtaClickListener implements android.view.View.OnClickListener{
        private bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value;

        public CtaClickListener setValue(bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked button, whose tag holds the Cta, to the activity.
            this.value.ctaClicked(arg0);
        }
    }
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value;

        public CloseClickListener setValue(bot.touchkin.ui.onboarding.PrivacyAndTermsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the activity's closeScreen.
            this.value.closeScreen(arg0);
        }
    }
}

/*
 * Binds an InformedConsentModel and an agreed flag onto the consent screen and its included
 * banner. Setters store a value, set a dirty bit and request a rebind. executeBindings later
 * copies and clears the bits under the lock and applies only the groups whose bits are set: 0x1
 * for a change reported by the banner, 0x2 for agreed, 0x4 for the model and 0x8 for a full
 * invalidation. Each pass ends by running the banner's own pending bindings, and both pending
 * state and invalidation cover this binding and the banner together.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.InformedConsentModel;

public class InformedConsentBindingImpl extends InformedConsentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Seventeen slots, matching the count given to mapBindings; the include occupies slot 8,
        // which the constructor casts to ConsentBannerBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // the consent_banner layout is included inside the view at index 1
        sIncludes.setIncludes(1, new String[]{"consent_banner"}, new int[]{8}, new int[]{2131558561});
        // Slots 9 to 16 are filled from this id table; slots 0 to 7 are not listed here, and slot
        // 8 comes from the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362487, 9);
        sViewsWithIds.put(2131361920, 10);
        sViewsWithIds.put(2131362120, 11);
        sViewsWithIds.put(2131361963, 12);
        sViewsWithIds.put(2131362397, 13);
        sViewsWithIds.put(2131363101, 14);
        sViewsWithIds.put(2131361998, 15);
        sViewsWithIds.put(2131362620, 16);
    }
    /**
     * Held privately because the parent declares no field for these two layouts; inputContainer is
     * shown or hidden together with inputField in executeBindings.
     */
    private final LinearLayout signatureLayout;
    private final LinearLayout inputContainer;

    /**
     * All bits stay set until the constructor's invalidateAll narrows the value to 0x8.
     */
    private long dirtyFlags = -1L;

    public InformedConsentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included banner binding, the only observed field (the constructor
        // passes a count of 1).
        switch (localFieldId) {
            case 0:
                return onConsentBannerChanged((ConsentBannerBinding) object, fieldId);
        }
        return false;
    }

    private boolean onConsentBannerChanged(ConsentBannerBinding ConsentBanner, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and reports that a rebind is needed; any other field id
        // returns false and leaves the flags alone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 70 and 10 select the two variables, and any other id returns false. A value of the
        // wrong type fails the cast with a ClassCastException.
        if (70 == variableId) {
            setAgreed((java.lang.Boolean) variable);
        } else if (10 == variableId) {
            setInformedConsent((InformedConsentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAgreed(java.lang.Boolean Agreed) {
        // The value is stored before the bit is set, so the pass triggered by the rebind request
        // reads the new value. Bit 0x2 later selects only the setExpanded call.
        this.agreed = Agreed;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setInformedConsent(InformedConsentModel InformedConsent) {
        // Bit 0x4 causes the whole model group (texts, hint, visibilities and the banner model) to
        // be reapplied on the next pass.
        this.informedConsent = InformedConsent;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and then clearing the flags inside the lock means a setter that runs during this
        // pass sets bits for a new pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean agreed = this.agreed;
        InformedConsentModel informedConsent = this.informedConsent;
        // Nonzero when the model changed (0x4) or everything was invalidated (0x8). For example,
        // after only setAgreed the flags are 0x2, this value is 0 and the model block is skipped.
        long informedConsentDirty = dirtyFlags & 0xcL;
        int consentBannerRootVisibility = 0;
        InformedConsentModel.ConsentBanner informedConsentConsentBanner = null;
        java.lang.String informedConsentConsentFooterTextInputPlaceHolder = null;
        java.lang.String informedConsentConsentFooterTitle;
        java.lang.String informedConsentTitle;
        java.lang.String informedConsentConsentFooterDisclaimer;
        int inputFieldVisibility;
        int signatureImageVisibility;
        if (informedConsentDirty != 0) {
            InformedConsentModel.ConsentFooter informedConsentConsentFooter;
            // A null model makes every derived value null, which later hides the banner and shows
            // the text input.
            if (informedConsent != null) {
                informedConsentTitle = informedConsent.getTitle();
                informedConsentConsentFooter = informedConsent.getConsentFooter();
                informedConsentConsentBanner = informedConsent.getConsentBanner();
            } else {
                informedConsentConsentBanner = null;
                informedConsentTitle = null;
                informedConsentConsentFooter = null;
            }
            java.lang.String informedConsentConsentFooterSignatureBase64;
            InformedConsentModel.TextInput informedConsentConsentFooterTextInput;
            if (informedConsentConsentFooter != null) {
                informedConsentConsentFooterDisclaimer = informedConsentConsentFooter.getDisclaimer();
                informedConsentConsentFooterTitle = informedConsentConsentFooter.getTitle();
                informedConsentConsentFooterTextInput = informedConsentConsentFooter.getTextInput();
                informedConsentConsentFooterSignatureBase64 = informedConsentConsentFooter.getSignatureBase64();
            } else {
                informedConsentConsentFooterSignatureBase64 = null;
                informedConsentConsentFooterDisclaimer = null;
                informedConsentConsentFooterTitle = null;
                informedConsentConsentFooterTextInput = null;
            }
            // The banner text is only tested for emptiness here; the banner model itself is handed
            // to the child binding.
            java.lang.String informedConsentConsentBannerText = informedConsentConsentBanner != null ? informedConsentConsentBanner.getText() : null;
            if (informedConsentConsentFooterTextInput != null) {
                informedConsentConsentFooterTextInputPlaceHolder = informedConsentConsentFooterTextInput.getPlaceHolder();
            }
            // Presence, not content, decides: any non-null signature string counts as signed.
            boolean informedConsentConsentFooterSignatureBase64NotNull = informedConsentConsentFooterSignatureBase64 != null;
            boolean informedConsentConsentBannerTextEmpty = TextUtils.isEmpty(informedConsentConsentBannerText);
            if (informedConsentDirty != 0) {
                // Records the chosen branch in the local flags: 0x80 and 0x20 (160) when a
                // signature exists, 0x40 and 0x10 (80) otherwise. The next check likewise adds
                // 0x200 for empty banner text or 0x100 for non-empty text.
                dirtyFlags |= informedConsentConsentFooterSignatureBase64NotNull ? 160L : 80L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= informedConsentConsentBannerTextEmpty ? 512L : 256L;
            }
            // once a signature exists the text input is hidden and the signature image shown
            inputFieldVisibility = informedConsentConsentFooterSignatureBase64NotNull ? View.GONE : View.VISIBLE;
            signatureImageVisibility = informedConsentConsentFooterSignatureBase64NotNull ? View.VISIBLE : View.GONE;
            // The banner root keeps its default of 0 (View.VISIBLE) unless its text is null or
            // empty; for example, a null model hides it.
            if (informedConsentConsentBannerTextEmpty) {
                consentBannerRootVisibility = View.GONE;
            }
        } else {
            // These are placeholders only. The view updates below test the same 0xc mask, so they
            // run only when the branch above computed real values.
            informedConsentConsentFooterTextInputPlaceHolder = null;
            informedConsentConsentFooterTitle = null;
            informedConsentTitle = null;
            informedConsentConsentFooterDisclaimer = null;
            inputFieldVisibility = 0;
            signatureImageVisibility = 0;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Visibility is set on the banner's root from this parent before its model is handed
            // over; the banner binding itself receives only the model.
            this.consentBanner.getRoot().setVisibility(consentBannerRootVisibility);
            this.consentBanner.setConsentBanner(informedConsentConsentBanner);
            TextViewBindingAdapter.setText(this.disclaimerText, informedConsentConsentFooterDisclaimer);
            // The hint comes from the footer's text input placeholder and stays null when the
            // footer or its text input is missing.
            this.inputField.setHint(informedConsentConsentFooterTextInputPlaceHolder);
            // The input field and its container get the same visibility, so both hide once a
            // signature is present.
            this.inputField.setVisibility(inputFieldVisibility);
            this.inputContainer.setVisibility(inputFieldVisibility);
            TextViewBindingAdapter.setText(this.titleText, informedConsentConsentFooterTitle);
            this.signatureImage.setVisibility(signatureImageVisibility);
            TextViewBindingAdapter.setText(this.headerTitleText, informedConsentTitle);
        }
        // 0xa matches a setAgreed call (0x2) or a full invalidation (0x8); agreed may be null and
        // is passed through unchanged.
        if ((dirtyFlags & 0xaL) != 0) {
            this.consentBanner.setExpanded(agreed);
        }
        // Runs on every pass, after this binding has set the banner's model and expanded state, so
        // the banner applies those values during this pass.
        executeBindingsOn(consentBanner);
    }

    private InformedConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed slot used by the banner. The
        // parent parameter order differs from slot order; for example, slot 0 becomes contentFrame
        // and slot 8 becomes the banner.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (ConsentBannerBinding) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ScrollView) bindings[9]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Registers the banner as a child of this binding, matching the one local field passed to
        // super.
        setContainedBinding(this.consentBanner);
        this.disclaimerText.setTag(null);
        this.inputField.setTag(null);
        this.contentFrame.setTag(null);
        // The two private layouts are taken from slots 1 and 5, which are not passed to the
        // parent.
        this.signatureLayout = (android.widget.LinearLayout) bindings[1];
        this.signatureLayout.setTag(null);
        this.inputContainer = (android.widget.LinearLayout) bindings[5];
        this.inputContainer.setTag(null);
        this.titleText.setTag(null);
        this.signatureImage.setTag(null);
        this.headerTitleText.setTag(null);
        setRootTag(root);
        // Ends construction with the flags set to 0x8, so the first pass applies every group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: finer bits are discarded because 0x8 already satisfies both
            // masks checked in executeBindings.
            dirtyFlags = 0x8L;
        }
        // The banner is invalidated too, so it also rebinds everything on the next pass.
        consentBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has dirty bits or if the banner reports its own pending
            // work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (consentBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

}

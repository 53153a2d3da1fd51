/*
 * Binds an InAppModel to an in-app card: the model's description and title are rendered from HTML,
 * its style supplies two text colors, and the first link's text fills a link view. setInAppModel
 * stores the model, marks it dirty and requests a rebind. executeBindings reads everything in one
 * pass and writes text and colors together. A null model, style, color, description, title or link
 * list is tolerated: the text becomes null, and a missing color keeps the view's current color.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import inapp.wysa.InAppModel;

public class InAppCardBinding extends InAppBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of the views that carry no binding expression, mapped to slots 4 to 8 of the bindings
     * array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.centerGuideline, 5);
        sViewsWithIds.put(R.id.subtitleView, 6);
        sViewsWithIds.put(R.id.secondaryLinkView, 7);
        sViewsWithIds.put(R.id.cta_barrier, 8);
    }
    // views
    private final LinearLayout mboundView0;

    /**
     * Bit 0x1 is the model and 0x2 a full invalidate; -1 keeps the binding pending until
     * invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public InAppCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private InAppCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows InAppBinding's constructor, not the slot order: slot 8
        // becomes container, 2 titleView, 5 actionsContainer, 4 divider, 1 bodyView, 6
        // subtitleView, 3 primaryLinkView and 7 secondaryLinkView.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Only the three parent views that receive values, plus the root layout, have their tags
        // cleared.
        this.titleView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bodyView.setTag(null);
        this.primaryLinkView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setInAppModel((inapp.wysa.InAppModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInAppModel(InAppModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<inapp.wysa.InAppModel.Links> modelLinks = null;
        android.text.Spanned titleAndroidTextHtmlFlagRtlLayout = null;
        java.lang.String modelStyleTitleColor = null;
        java.lang.String modelDescription = null;
        java.lang.CharSequence modelLinksTextCharSequence = null;
        inapp.wysa.InAppModel.Links modelLinksCvar2 = null;
        int modelStyleSubtitleColor1mboundView3AndroidColorDarkGreyModelStyleTitleColor0mboundView2AndroidColorDarkGreyModelStyleSubtitleColor1mboundView4AndroidColorDarkGrey = 0;
        inapp.wysa.InAppModel.Style modelStyle = null;
        android.text.Spanned descriptionAndroidTextHtmlFlagRtlLayout = null;
        java.lang.String modelStyleSubtitleColor = null;
        java.lang.String modelTitle = null;
        inapp.wysa.InAppModel model = this.model;
        int modelStyleSubtitleColor1mboundView3AndroidColorDarkGreyModelStyleSubtitleColorCint1mboundView4Cint = 0;

        // Runs for a model change or a full invalidate; with a null model every derived value
        // below stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each part is read once. Only the first link is used, and an empty link list is
                // treated the same as a null one, giving null link text.
                if (model != null) {
                    // read model.style
                    modelStyle = model.getStyle();
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.links
                    modelLinks = model.getLinks();
                    // read model.title
                    modelTitle = model.getTitle();
                }


                // read model.style.subtitleColor
                modelStyleSubtitleColor = (modelStyle != null) ? modelStyle.getSubtitleColor() : null;
                // read model.style.titleColor
                modelStyleTitleColor = (modelStyle != null) ? modelStyle.getTitleColor() : null;
                // read Html.fromHtml(model.description)
                descriptionAndroidTextHtmlFlagRtlLayout = (modelDescription == null) ? null : android.text.Html.fromHtml(modelDescription);
                // read Html.fromHtml(model.title)
                titleAndroidTextHtmlFlagRtlLayout = (modelTitle == null) ? null : android.text.Html.fromHtml(modelTitle);
                // read model.links[0]
                modelLinksCvar2 = ((modelLinks) != null && !modelLinks.isEmpty()) ? modelLinks.get(0) : null;
                // read Color.parseColor(model.style.subtitleColor)
                modelStyleSubtitleColor1mboundView3AndroidColorDarkGreyModelStyleSubtitleColorCint1mboundView4Cint = (modelStyleSubtitleColor == null) ? this.titleView.getCurrentTextColor() : android.graphics.Color.parseColor(modelStyleSubtitleColor);
                // read Color.parseColor(model.style.titleColor)
                modelStyleSubtitleColor1mboundView3AndroidColorDarkGreyModelStyleTitleColor0mboundView2AndroidColorDarkGreyModelStyleSubtitleColor1mboundView4AndroidColorDarkGrey = (modelStyleTitleColor == null) ? this.bodyView.getCurrentTextColor() : android.graphics.Color.parseColor(modelStyleTitleColor);
                // read model.links[0].text
                modelLinksTextCharSequence = ((modelLinksCvar2) == null) ? null : modelLinksCvar2.getText();
        }
        // When a style color is null, each view falls back to its own current text color, so an
        // earlier color stays until a style supplies one. A non-null value goes through
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        if ((dirtyFlags & 0x3L) != 0) {

            // titleView receives the model's description and the subtitle color; bodyView receives
            // the model's title and the title color.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, descriptionAndroidTextHtmlFlagRtlLayout);
            this.titleView.setTextColor(modelStyleSubtitleColor1mboundView3AndroidColorDarkGreyModelStyleSubtitleColorCint1mboundView4Cint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyView, titleAndroidTextHtmlFlagRtlLayout);
            this.bodyView.setTextColor(modelStyleSubtitleColor1mboundView3AndroidColorDarkGreyModelStyleTitleColor0mboundView2AndroidColorDarkGreyModelStyleSubtitleColor1mboundView4AndroidColorDarkGrey);
            // primaryLinkView gets the first link's text, or null when there are no links;
            // secondaryLinkView is not written here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryLinkView, modelLinksTextCharSequence);
        }
    }
}

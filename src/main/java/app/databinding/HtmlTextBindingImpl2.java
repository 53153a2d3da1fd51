/*
 * Renders a title, a subtitle and a button text into a text-and-action layout. The title and
 * button text are turned into styled text with Html.fromHtml, while the subtitle is set as plain
 * text. The setters mark bits 0x1, 0x2 and 0x4, and invalidateAll sets 0x8. executeBindings
 * combines each input bit with 0x8 (masks 0x9, 0xa and 0xc), so each view is rewritten only when
 * its own input changed or on a full refresh.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class HtmlTextBindingImpl2 extends TextActionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 and 5 are id-only containers; slot 0 is the root and slots 1 to 3 are the three
        // text views, found by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_subtitle, 4);
        sViewsWithIds.put(R.id.button_container, 5);
    }
    // views
    private final LinearLayout rootLayout;
    /**
     * The subtitle view, like the footer view below, is kept in this class, since the base
     * constructor takes only the two containers and actionView.
     */
    private final TextView subtitleText;
    private final TextView footerText;

    public HtmlTextBindingImpl2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }
    private HtmlTextBindingImpl2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.footerText = (TextView) bindings[3];
        this.footerText.setTag(null);
        this.actionView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 75 is the button text, 13 the title and 72 the subtitle; any other id returns
            // false.
            if (75 == variableId) {
                setButtonText((String) variable);
            }
            else if (13 == variableId) {
                setTitle((String) variable);
            }
            else if (72 == variableId) {
                setSubtitle((String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTitle(String title) {
        // Marks bit 0x1, which with the full-refresh bit forms mask 0x9.
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void setButtonText(String buttonText) {
        // Marks bit 0x4, which with the full-refresh bit forms mask 0xc.
        this.buttonText = buttonText;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String subtitle = this.subtitle;
        java.lang.String buttonText = this.buttonText;
        Spanned titleView = null;
        Spanned buttonTextView = null;

        // A null title stays null instead of going to Html.fromHtml. Example: "<b>Hi</b>" becomes
        // a Spanned that shows Hi in bold in actionView.
        if ((dirtyFlags & 0x9L) != 0) {

                // read Html.fromHtml(title)
                titleView = title != null ? Html.fromHtml(title) : null;
        }
        // The parsed button text is shown in footerText.
        if ((dirtyFlags & 0xcL) != 0) {

                // read Html.fromHtml(buttonText)
                buttonTextView = buttonText != null ? Html.fromHtml(buttonText) : null;
        }
        // The subtitle is set verbatim, so any markup in it appears as literal text.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.footerText, buttonTextView);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.actionView, titleView);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-refresh bit, one position above the three setter bits.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

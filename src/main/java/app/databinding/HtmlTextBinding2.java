/*
 * Binds one label string, parsed as HTML, into a text view inside a LinearLayout and copies the
 * same parsed text into the layout's content description. setLabel stores the value, sets bit 0x1
 * and requests a rebind; invalidateAll sets 0x2, and executeBindings acts when either bit is
 * present.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class HtmlTextBinding2 extends LabelBinding2 {
  private static final IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = null;

  private final LinearLayout container;

  private long dirtyFlags = -1;

  public HtmlTextBinding2(DataBindingComponent bindingComponent, View root) {
    // Two slots: the LinearLayout at 0 and the label view at 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
  }

  private HtmlTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base class receives the label view; its tag and the container's tag are cleared below.
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.labelView.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (6 == variableId) {
      setLabel((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLabel(String label) {
    this.label = label;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String label = this.label;

    boolean isLblNull = false;
    java.lang.CharSequence textViewTextLblIsEmptyEmptyLblJavaLangString = null;
    if ((dirtyFlags & 0x3L) != 0) {
      // The null check chooses between the label and "" as the HTML source; the bits set below
      // only mark the branch in the local copy.
      isLblNull = label == null;
      if ((dirtyFlags & 0x3L) != 0) {
        if (isLblNull) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // the label is HTML; a missing label renders as empty text
      textViewTextLblIsEmptyEmptyLblJavaLangString = Html.fromHtml(isLblNull ? "" : label);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.labelView, textViewTextLblIsEmptyEmptyLblJavaLangString);
      // setContentDescription needs API 4. Example: label "<i>Note</i>" gives italic text, and the
      // container's description is the same Spanned, whose plain text is "Note".
      if (ViewDataBinding.getBuildSdkInt() >= 4) {
        this.container.setContentDescription(textViewTextLblIsEmptyEmptyLblJavaLangString);
      }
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
      // 0x2 alone passes the 0x3 mask, so a full pass rebinds the label even if setLabel was never
      // called.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

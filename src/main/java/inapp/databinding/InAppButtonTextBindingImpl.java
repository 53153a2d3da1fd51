/*
 * Renders an InAppModel.Button as two text views: the base textView gets the title as HTML, while
 * the private titleText field gets the plain subtitle. Both use the colour parsed from the style's
 * titleColor. setButton and invalidateAll mark dirty bits and request a rebind, and
 * executeBindings consumes them to update both views at once.
 */
package inapp.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppDefaults;
import inapp.wysa.InAppModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class InAppButtonTextBindingImpl extends InAppButtonTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No ID map: the root, the base textView and titleText are found by tags in slots 0, 1 and 2.
    sViewsWithIds = null;
  }

  /**
   * 0x1 marks a new button and 0x2 a full invalidation; the initial -1 is replaced by
   * invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final TextView titleText;

  public InAppButtonTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private InAppButtonTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText = (TextView) bindings[2];
    this.titleText.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed (field count 0), so no field change can trigger a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (InAppDefaults.DEFAULT_LIMIT == variableId) {
      setButton((InAppModel.Button) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setButton(InAppModel.Button button) {
    // The field is stored before flagging and notifying, so the rebind always reads the new
    // button.
    this.button = button;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(InAppDefaults.DEFAULT_LIMIT);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InAppModel.Button button = this.button;
    String subTitleText = null;
    Spanned titleSpanned = null;
    int titleColor = 0;
    int subTitleVisibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        String subTitle = null;
        String title = null;
        InAppModel.Style style = null;
        if (button != null) {
          // read button.title
          title = button.getTitle();
          // read button.style
          style = button.getStyle();
          // read button.subTitle
          subTitle = button.getSubTitle();
        }

        // read Html.fromHtml(button.title)
        titleSpanned = Html.fromHtml(title);
        // read button.subTitle != null
        boolean subTitleNotNull = subTitle != null;
        // 0x8 and 0x4 only record which branch ran and are not read later in this method.
        if ((dirtyFlags & 0x3L) != 0) {
          if (subTitleNotNull) {
            dirtyFlags |= 0x8L;
          } else {
            dirtyFlags |= 0x4L;
          }
        }

        String titleColorValue = null;
        if (style != null) {
          // read button.style.titleColor
          titleColorValue = style.getTitleColor();
        }

        // read button.subTitle != null ? View.VISIBLE : View.GONE
        subTitleVisibility = subTitleNotNull ? View.VISIBLE : View.GONE;
        // read Color.parseColor(button.style.titleColor)
        titleColor = Color.parseColor(titleColorValue);
        // Visibility above tests only for null, so a subtitle of "" leaves titleText VISIBLE but
        // empty, while null hides it with GONE.
        subTitleText = subTitle;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      // The text is set before visibility; with a null subtitle the view is cleared and then
      // hidden.
      TextViewBindingAdapter.setText(this.titleText, subTitleText);
      this.titleText.setTextColor(titleColor);
      this.titleText.setVisibility(subTitleVisibility);
      TextViewBindingAdapter.setText(this.textView, titleSpanned);
      this.textView.setTextColor(titleColor);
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
        // Assigns rather than ORs 0x2; that bit alone satisfies the 0x3 check in executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

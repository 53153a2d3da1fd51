/*
 * Fills a button row from an InAppModel.Button. The style's background string is handed unparsed
 * to ViewStyler.setRoundedStroke on the container, while the style's title colour is parsed once
 * and applied to both title and subtitle. The title is rendered as HTML and the subtitle is shown
 * only when non-empty. setButton and invalidateAll set dirty bits and request a rebind;
 * executeBindings consumes them and updates the container and both texts in one pass.
 */
package inapp.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;
import inapp.wysa.InAppDefaults;
import inapp.wysa.InAppModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class InAppButtonLayoutBindingImpl extends InAppButtonLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // All four views are found by binding tags; the container is slot 1 and is handed to the base
    // class.
    sViewsWithIds = null;
  }

  /**
   * 0x1 marks a new button and 0x2 a full invalidation; -1 leaves all work pending until
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final TextView titleText;

  private final TextView subtitleText;

  public InAppButtonLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private InAppButtonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        );
    this.container.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText = (TextView) bindings[2];
    this.titleText.setTag(null);
    this.subtitleText = (TextView) bindings[3];
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (count 0), so this always declines.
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
    this.button = button;
    // The flag is set under the same lock that executeBindings uses to read and clear it.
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
    // Stays null when the button or its style is missing, and is passed that way to
    // setRoundedStroke.
    String background = null;
    String subTitle = null;
    Spanned titleSpanned = null;
    int titleColor = 0;
    int subtitleVisibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        String title = null;
        InAppModel.Style style = null;
        if (button != null) {
          title = button.getTitle();
          style = button.getStyle();
          subTitle = button.getSubTitle();
        }

        titleSpanned = Html.fromHtml(title);
        boolean subTitleEmpty = TextUtils.isEmpty(subTitle);
        String titleColorValue = null;
        if (style != null) {
          background = style.getBackground();
          titleColorValue = style.getTitleColor();
        }

        // For example, a subtitle of "" or null gives hasSubTitle false, flag 0x4 and GONE; "Tap"
        // gives 0x8 and VISIBLE. Neither flag is read later.
        boolean hasSubTitle = !subTitleEmpty;
        titleColor = Color.parseColor(titleColorValue);
        if ((dirtyFlags & 0x3L) != 0) {
          if (hasSubTitle) {
            dirtyFlags |= 0x8L;
          } else {
            dirtyFlags |= 0x4L;
          }
        }
        subtitleVisibility = hasSubTitle ? View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      ViewStyler.setRoundedStroke(this.container, background);
      TextViewBindingAdapter.setText(this.titleText, titleSpanned);
      this.titleText.setTextColor(titleColor);
      TextViewBindingAdapter.setText(this.subtitleText, subTitle);
      // The subtitle is coloured with the same parsed title colour.
      this.subtitleText.setTextColor(titleColor);
      this.subtitleText.setVisibility(subtitleVisibility);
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
        // Assigns 0x2, dropping other bits; that alone passes the 0x3 test in executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

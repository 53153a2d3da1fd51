/*
 * Binds one string variable to a TextView and parses it as HTML before showing it. setText, or
 * setVariable with id 74, stores the string, sets bit 0x1 in dirtyFlags and schedules a rebind,
 * while invalidateAll sets bit 0x2. executeBindings later takes the flags and clears them under
 * the lock; if either bit is set, it converts the text with Html.fromHtml and writes the result to
 * textView. The guideline and image views go to the base class and are not bound here.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class HtmlTextBinding4 extends BaseTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The numbers are slots in the array filled by mapBindings: the private constructor reads slot
    // 2 as the left guideline, 3 as the image and 4 as the right guideline.
    sViewsWithIds.put(R.id.left_guide, 2);
    sViewsWithIds.put(R.id.left_guide_image, 3);
    sViewsWithIds.put(R.id.right_guide, 4);
  }
  /**
   * Starts with every bit set, and invalidateAll in the constructor replaces that with 0x2.
   */
  private long dirtyFlags = -1L;
  public HtmlTextBinding4(DataBindingComponent bindingComponent, View root) {
    // Five slots: 0 is the root ConstraintLayout, 1 is the TextView, and 2 to 4 are the ids mapped
    // above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private HtmlTextBinding4(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (Guideline) bindings[4]
        , (ImageView) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (Guideline) bindings[2]
        );
    this.textView.setTag(null);
    this.containerLayout.setTag(null);
    setRootTag(root);
    // Forces a first pass of executeBindings, which runs with text still null unless setText is
    // called before it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // No setter sets 0x2, so it marks a full refresh, and the 0x3 mask in executeBindings
        // accepts it alongside the text bit 0x1.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including the starting -1, counts as pending.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // 74 is the id this binding uses for its text, the same id passed to notifyPropertyChanged;
      // any other id is rejected with false.
      if (74 == variableId) {
          setText((String) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setText(String text) {
    this.text = text;
    synchronized(this) {
        // OR-ing the bit in keeps a pending 0x2 full-refresh bit, so both survive until the next
        // executeBindings.
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(74);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the base class is 0, so no observed field exists to react
    // to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a setText that arrives during a pass sets a
        // fresh bit and causes another pass instead of being lost.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String text = this.text;
    Spanned html = null;

    // Mask 0x3 covers the text bit 0x1 and the full-refresh bit 0x2; after setText alone the flags
    // are 0x1, and 0x1 & 0x3 = 0x1, so the HTML is parsed again.
    if ((dirtyFlags & 0x3L) != 0) {
      html = Html.fromHtml(text);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.textView, html);
    }
  }
}

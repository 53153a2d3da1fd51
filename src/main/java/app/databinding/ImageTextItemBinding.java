/*
 * Binds one text variable into the label of an icon-and-label row; the icon carries no binding tag
 * and is only located by id. setText sets bit 0x1, invalidateAll sets 0x2, and executeBindings
 * pushes the text into the label when either bit is present.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class ImageTextItemBinding extends ImageTextBinding3 {
  private static final IncludedLayouts includes = null;

  private static final SparseIntArray viewIds;

  static {
    // The icon is found by its id and placed in slot 2.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.icon, 2);
  }
  private final LinearLayout root;

  private long dirtyFlags = -1;

  public ImageTextItemBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root at 0, the tagged label at 1 and the icon at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private ImageTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2], (AppCompatTextView) bindings[1]);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.label.setTag(null);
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
    // Only this id is accepted; any other returns false.
    if (11 == variableId) {
      setText((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setText(String text) {
    this.text = text;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String text = this.text;
    if ((dirtyFlags & 0x3L) != 0) {
      // The string is passed to TextViewBindingAdapter.setText as it is, null included.
      TextViewBindingAdapter.setText(this.label, text);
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
      // 0x2 satisfies the 0x3 mask, so the first pass sets the label even before setText is
      // called.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

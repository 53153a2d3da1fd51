/*
 * Shows an image URL and an HTML string: the URL is loaded into the image view through
 * ViewStyler.loadImage, and the HTML is parsed with Html.fromHtml into the text view. Each setter
 * stores its value, sets a dirty bit and requests a rebind. executeBindings then takes and clears
 * the bits under the lock and updates only the views whose bits are set.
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

import app.binding.adapters.ViewStyler;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class HtmlTextBindingImpl extends HtmlTextBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = null;

  /**
   * Bit 1 is the image URL, bit 2 the HTML text and bit 4 a full refresh.
   */
  private long dirtyFlags;

  public HtmlTextBindingImpl(DataBindingComponent dataBindingComponent, View bindingRoot) {
    this(dataBindingComponent, bindingRoot, ViewDataBinding.mapBindings(dataBindingComponent, bindingRoot, 3, includes, viewsWithIds));
  }

  private HtmlTextBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] object) {
    super(dataBindingComponent, view, 0, (LinearLayout) object[0], (ImageView) object[1], (TextView) object[2]);
    this.dirtyFlags = -1L;
    this.rootLayout.setTag(null);
    this.imageView.setTag(null);
    this.textView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object object) {
    boolean result = true;
    // Other ids return false, which tells the caller the variable is not part of this layout.
    if (82 == variableId) {
      setImageUrl((String) object);
    } else if (74 == variableId) {
      setText((String) object);
    } else {
      result = false;
    }
    return result;
  }

  @Override
  public void setText(String str) {
    this.htmlText = str;
    synchronized (this) {
      this.dirtyFlags = this.dirtyFlags | 2L;
    }
    notifyPropertyChanged(74);
    super.requestRebind();
  }

  @Override
  public void setImageUrl(String str) {
    this.imageUrl = str;
    synchronized (this) {
      this.dirtyFlags = this.dirtyFlags | 1L;
    }
    notifyPropertyChanged(82);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    String spanned;
    Spanned str;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    String imageUrl = this.imageUrl;
    spanned = this.htmlText;
    // Mask 0x6 is text or full refresh. After only setImageUrl the flags are 1, and 1 & 6 is 0, so
    // the HTML is not reparsed.
    if ((dirtyFlags & 0x6L) == 0L) {
      str = null;
    } else {
      // A null string leaves str null, which clears the text view.
      str = spanned != null ? Html.fromHtml(spanned) : null;
    }
    // Mask 0x5 is image or full refresh. After only setText the flags are 2, so the image is not
    // reloaded.
    if ((dirtyFlags & 0x5L) != 0L) {
      ViewStyler.loadImage(this.imageView, imageUrl);
    }
    if ((dirtyFlags & 0x6L) != 0L) {
      TextViewBindingAdapter.setText(this.textView, str);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 4L;
    }
    requestRebind();
  }
}

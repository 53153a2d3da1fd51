/*
 * Binds one DataItem onto a message row. The message and parsed time go to two text views, the
 * retry flag sets the progress bar's visibility and the starred flag sets the star text's. setItem
 * sets dirty bit 1 and invalidateAll sets bit 2. executeBindings clears the bits under the lock
 * and, when either is set, writes all four views from the item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.DataItem;

public class MessageItemBindingImpl extends MessageItemBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(2131363473, 5);
    viewsWithIds.put(2131362651, 6);
    viewsWithIds.put(2131362003, 7);
    viewsWithIds.put(2131362803, 8);
  }

  public MessageItemBindingImpl(DataBindingComponent dataBindingComponent, View bindingRoot) {
    this(dataBindingComponent, bindingRoot, ViewDataBinding.mapBindings(dataBindingComponent, bindingRoot, 9, includes, viewsWithIds));
  }

  private MessageItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] object) {
    // Slot order differs from the superclass parameter order: slot 7 becomes messageRow, slot 0
    // retryFrame, slot 6 statusLayout, slot 8 avatarImage and slot 5 contentLayout.
    super(dataBindingComponent, view, 0, (LinearLayout) object[7], (FrameLayout) object[0], (LinearLayout) object[6], (TextView) object[1], (ImageView) object[8], (ProgressBar) object[4], (TextView) object[2], (TextView) object[3], (LinearLayout) object[5]);
    this.dirtyFlags = -1L;
    this.retryFrame.setTag(null);
    this.messageText.setTag(null);
    this.retryProgress.setTag(null);
    this.starText.setTag(null);
    this.timeText.setTag(null);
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
    // Only variable id 15 is accepted. Any other id returns false without touching the item.
    if (15 == variableId) {
      setItem((DataItem) object);
    } else {
      result = false;
    }
    return result;
  }

  @Override
  public void setItem(DataItem dataItem) {
    this.item = dataItem;
    synchronized (this) {
      this.dirtyFlags = this.dirtyFlags | 1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    String messageText = null;
    int retryVisibility;
    boolean isRetryVisible;
    boolean isStarred;
    String parsedTime;
    int starVisibility;
    int retryProgressVisibility;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    DataItem item = this.item;
    // Mask 0x3 covers both an item change and a full refresh. When neither is set, nothing below
    // reads the item or touches the views.
    if ((dirtyFlags & 0x3L) == 0L) {
      parsedTime = null;
      retryVisibility = 0;
      starVisibility = 0;
      isRetryVisible = false;
    } else {
      if (item != null) {
        isRetryVisible = item.isRetryVisible();
        messageText = item.getMessage();
        isStarred = item.isStarred();
        parsedTime = item.getParsedTime();
      } else {
        messageText = null;
        parsedTime = null;
        isRetryVisible = false;
        isStarred = false;
      }
      if ((dirtyFlags & 0x3L) != 0L) {
        if (isRetryVisible) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0L) {
        if (isStarred) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      // View.VISIBLE is 0 and View.GONE is 8, so a hidden retry indicator takes no space.
      if (isRetryVisible) {
        retryVisibility = 0;
      } else {
        retryVisibility = 8;
      }
      // Unstarred uses View.INVISIBLE (4), which keeps the star's space in the row.
      if (isStarred) {
        starVisibility = 0;
      } else {
        starVisibility = 4;
      }
      // The two values are swapped through a temporary. Afterwards starVisibility holds the retry
      // result and retryVisibility the star result; for example, retry shown and not starred gives
      // starVisibility 0 and retryVisibility 4.
      retryProgressVisibility = starVisibility;
      starVisibility = retryVisibility;
      retryVisibility = retryProgressVisibility;
    }
    if ((dirtyFlags & 0x3L) != 0L) {
      TextViewBindingAdapter.setText(this.messageText, messageText);
      // Because of the swap, the progress bar follows isRetryVisible and the star text follows
      // isStarred.
      this.retryProgress.setVisibility(starVisibility);
      this.starText.setVisibility(retryVisibility);
      TextViewBindingAdapter.setText(this.timeText, parsedTime);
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
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
}

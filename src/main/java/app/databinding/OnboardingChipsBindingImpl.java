/*
 * Shows the title of one card in a header text view, picking the card from the HomeViewModel by
 * the bound position. Both setters store their value, set a dirty bit and request a rebind.
 * executeBindings clears the bits under the lock and, if any is set, looks the card up again and
 * writes its title. The chip cloud, container and count views are held but not written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

public class OnboardingChipsBindingImpl extends OnboardingChipsBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;

  private final LinearLayout headerLayout;

  /**
   * Bit 1 marks position, bit 2 cards and bit 4 a full refresh.
   */
  private long dirtyFlags;

  private final TextView titleText;

  static {
    viewsWithIds = new SparseIntArray();
    // Ids of the three views found by id, in slots 2 to 4. Slot 0 is the header layout and slot 1
    // the title text, both kept privately.
    viewsWithIds.put(2131362058, 2);
    viewsWithIds.put(2131362367, 3);
    viewsWithIds.put(2131362057, 4);
  }

  public OnboardingChipsBindingImpl(DataBindingComponent dataBindingComponent, View bindingRoot) {
    this(dataBindingComponent, bindingRoot, ViewDataBinding.mapBindings(dataBindingComponent, bindingRoot, 5, includes, viewsWithIds));
  }

  private OnboardingChipsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] object) {
    super(dataBindingComponent, view, 0, (ChipCloud) object[4], (LinearLayout) object[2], (TextView) object[3]);
    this.dirtyFlags = -1L;
    this.headerLayout = (LinearLayout) object[0];
    this.headerLayout.setTag(null);
    this.titleText = (TextView) object[1];
    this.titleText.setTag(null);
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
    // Any other id returns false and leaves both variables unchanged.
    if (60 == variableId) {
      setPosition((Integer) object);
    } else if (85 == variableId) {
      setCards((HomeViewModel) object);
    } else {
      result = false;
    }
    return result;
  }

  @Override
  public void setPosition(Integer index) {
    this.position = index;
    synchronized (this) {
      this.dirtyFlags = this.dirtyFlags | 1L;
    }
    notifyPropertyChanged(60);
    super.requestRebind();
  }

  @Override
  public void setCards(HomeViewModel homeViewModel) {
    this.cards = homeViewModel;
    synchronized (this) {
      this.dirtyFlags = this.dirtyFlags | 2L;
    }
    notifyPropertyChanged(85);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    CardsItem cardsItem;
    String title = null;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    Integer index = this.position;
    HomeViewModel cards = this.cards;
    int cardIndex = 0;
    // Mask 0x7 is every bit, so a change to either variable or a full refresh recomputes the title
    // from both.
    if ((dirtyFlags & 0x7L) != 0L) {
      // safeUnbox turns a null position into 0, so an unset position reads the first card.
      cardIndex = safeUnbox(index);
      cardsItem = null;
      if (cards != null) {
        cardsItem = cards.getCardAt(cardIndex);
      }
      // A missing view model or card leaves title null, which clears the text. For example,
      // position 2 with cards set shows the title of getCardAt(2).
      if (cardsItem != null) {
        title = cardsItem.getTitle();
      }
    }
    if ((dirtyFlags & 0x7L) != 0L) {
      TextViewBindingAdapter.setText(this.titleText, title);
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

/*
 * Binds one coach card: it reads a card from the view model by index and pushes its gradient,
 * crown visibility, tag, title and three image URLs into the views, while a separate selected flag
 * toggles one text view between invisible and visible. The three setters store a value, mark a
 * dirty bit and request a rebind. executeBindings later snapshots and clears those bits and
 * updates only the views whose inputs changed. After construction, every read or write of the
 * dirty word happens inside synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.coach.CoachViewModel;

import java.util.List;

import app.binding.adapters.ViewStyler;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CoachCardBinding3 extends CoachBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Pairs each key with a slot of the bindings array that mapBindings fills; slots 9 and 10 are
   * filled through these keys.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362959, 9);
    sViewsWithIds.put(2131363246, 10);
  }

  private final FrameLayout rootLayout5;

  private final TextView titleView3;

  private final ImageView avatarView;

  /**
   * Bit set of pending changes, laid out in the flag mapping at the end of the class; -1 keeps
   * every bit set until the first executeBindings clears it.
   */
  private long dirtyFlags = -1;

  public CoachCardBinding3(DataBindingComponent bindingComponent, View _root) {
    this(bindingComponent, _root, mapBindings(bindingComponent, _root, 11, sIncludes, sViewsWithIds));
  }

  private CoachCardBinding3(DataBindingComponent bindingComponent, View _root, Object[] _bindings) {
    // Slots 1, 3, 4, 5, 6, 8, 9 and 10 go to the base class constructor; slots 0, 2 and 7 are kept
    // in this class's private fields.
    super(bindingComponent, _root, 0
        , (ConstraintLayout) _bindings[1]
        , (ImageView) _bindings[4]
        , (TextView) _bindings[8]
        , (ImageView) _bindings[3]
        , (ImageView) _bindings[5]
        , (ImageView) _bindings[9]
        , (LinearLayout) _bindings[10]
        , (TextView) _bindings[6]
        );
    this.rootLayout.setTag(null);
    this.firstIcon.setTag(null);
    this.titleView.setTag(null);
    this.secondIcon.setTag(null);
    this.thirdIcon.setTag(null);
    this.rootLayout5 = (FrameLayout) _bindings[0];
    this.rootLayout5.setTag(null);
    this.avatarView = (ImageView) _bindings[2];
    this.avatarView.setTag(null);
    this.titleView3 = (TextView) _bindings[7];
    this.titleView3.setTag(null);
    this.footerText.setTag(null);
    setRootTag(_root);
    // The 0x8 bit lies in both masks 0xd and 0xa, so the first pass fills every view.
    invalidateAll();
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
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Bits are copied and cleared in one locked step; a setter running during the rest of this
    // pass marks fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.Integer cardIndex = null;
    CoachViewModel viewModel = null;
    java.lang.Boolean selected = null;
    CardsItem cardVal = null;
    List colorsVal = null;
    boolean crownVal = false;
    CardsItem.GradientColor colorsVal1 = null;
    int glideInt2GoneGoneButVisible = 0;
    java.lang.String titleVal = null;
    java.lang.String tagVal = null;
    java.lang.String avatarUrlVal = null;
    CardsItem.Background backgroundVal = null;
    java.lang.String iconUrlVal = null;
    int crownGoneCrownButVisibleFirst = 0;
    java.lang.String bgImageVal = null;

    cardIndex = this.index;
    selected = this.selected;
    viewModel = this.viewModel;
    // Mask 0xd is index (0x1), view model (0x4) and invalidateAll (0x8), any of which can change
    // the card shown. Setting only the selected flag (0x2) skips this block.
    if ((dirtyFlags & 0xdL) != 0) {
        // safeUnbox turns a null index into 0, so an unset index reads card 0.
        int cardPosition = ViewDataBinding.safeUnbox(cardIndex);

        if (viewModel != null) {
            // With no view model or a null card, crown stays false and every string and colour
            // stays null, so the views receive nulls and the crown icon is set to GONE.
            cardVal = viewModel.getCard(cardPosition);
        }

        if (cardVal != null) {
            crownVal = cardVal.isCrown();
            backgroundVal = cardVal.getBackground();
            tagVal = cardVal.getTag();
            titleVal = cardVal.getTitle();
        }
      if((dirtyFlags & 0xdL) != 0) {
        if(crownVal) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
      }

        // crown ? View.VISIBLE : View.GONE
        crownGoneCrownButVisibleFirst = ((crownVal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

        // The gradient and the three URLs come only from the background; a missing background
        // leaves all four null.
        if (backgroundVal != null) {
            colorsVal1 = backgroundVal.getGradient();
            avatarUrlVal = backgroundVal.getCoachAvatar();
            bgImageVal = backgroundVal.getImageUrl();
            iconUrlVal = backgroundVal.getIconUrl();
        }

        if (colorsVal1 != null) {
            colorsVal = colorsVal1.getColors();
        }
    }
    // Mask 0xa is selected (0x2) plus invalidateAll (0x8). Example: setCoachVisible(true) sets
    // only 0x2, so this block alone runs and titleView becomes INVISIBLE; null unboxes to false
    // and shows it.
    if ((dirtyFlags & 0xaL) != 0) {

        boolean isSelected = ViewDataBinding.safeUnbox(selected);
      if((dirtyFlags & 0xaL) != 0) {
        if(isSelected) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }

        // selected ? View.INVISIBLE : View.VISIBLE
        glideInt2GoneGoneButVisible = ((isSelected) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
    }

    // tagVal is written to both titleView and titleView3, while footerText receives the card
    // title.
    if ((dirtyFlags & 0xdL) != 0) {
            ViewStyler.setDefaultGradient(this.rootLayout, colorsVal);
            this.firstIcon.setVisibility(crownGoneCrownButVisibleFirst);
            TextViewBindingAdapter.setText(this.titleView, tagVal);
            ViewStyler.loadImage(this.secondIcon, iconUrlVal);
            ViewStyler.loadImage(this.thirdIcon, avatarUrlVal);
            ViewStyler.loadImage(this.avatarView, bgImageVal);
            TextViewBindingAdapter.setText(this.titleView3, tagVal);
            TextViewBindingAdapter.setText(this.footerText, titleVal);
    }
    // titleView takes its text from the card block but its visibility from the selected flag, so
    // the two update independently.
    if ((dirtyFlags & 0xaL) != 0) {
            this.titleView.setVisibility(glideInt2GoneGoneButVisible);
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ids 60, 28 and 85 route to the index, selected and view-model setters; any other id returns
    // false. A value of the wrong type fails its cast.
    boolean variableSet = true;
    if (60 == variableId) {
      setCardIndex((java.lang.Integer) variable);
    }
    else if (28 == variableId) {
      setCoachVisible((java.lang.Boolean) variable);
    }
    else if (85 == variableId) {
      setCoachViewModel((CoachViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * Each setter stores the value, sets its bit under the lock, notifies the property id, then
   * requests the rebind that reads the stored value.
   */
  public void setCardIndex(@Nullable java.lang.Integer CardIndex) {
    this.index = CardIndex;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(60);
    super.requestRebind();
  }
  public void setCoachVisible(@Nullable java.lang.Boolean CoachVisible) {
    this.selected = CoachVisible;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }
  public void setCoachViewModel(@Nullable CoachViewModel CoachViewModel) {
    this.viewModel = CoachViewModel;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(85);
    super.requestRebind();
  }
  /* flag mapping
      flag 0 (0x1L): cardIndex
      flag 1 (0x2L): selected
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): invalidateAll
      flag 4 (0x10L): selected ? View.INVISIBLE : View.VISIBLE
      flag 5 (0x20L): selected ? View.INVISIBLE : View.VISIBLE
      flag 6 (0x40L): crown ? View.VISIBLE : View.GONE
      flag 7 (0x80L): crown ? View.VISIBLE : View.GONE
    flag mapping end*/
}

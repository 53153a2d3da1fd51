/*
 * Binds an Item to the item card views. setItem stores the item and marks it dirty, and the next
 * executeBindings pass copies its title, subtitle, colors and image URLs into the views and picks
 * each view's visibility. A dirty-flag word, read and cleared under the object's lock, records
 * what changed: bit 0 for a new item and bit 1 for a full invalidation, and either bit triggers a
 * full rebind. The constructor maps the inflated layout into a ten-slot array, stores the views,
 * clears their tags and calls invalidateAll so the first pass always runs.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.Item;

public class ItemCardBindingImpl extends ItemCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps two view ids to slots 8 and 9 of the bindings array; the CardView and badge text are
   * found by id, while slots 1 to 7 hold the views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131362650, 8);
    sViewsWithIds.put(2131362360, 9);
  }

  private final LinearLayout rootLayout;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows the word to bit 1.
   */
  private long mDirtyFlags = -1L;

  public ItemCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Ten slots: 0 for the root LinearLayout, 1 to 7 for the tagged views, and 8 and 9 for the
    // id-mapped views above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ItemCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are watched, which is why onFieldChange
    // returns false.
    super(bindingComponent, root, 0
        , (TextView) bindings[9]
        , (ImageView) bindings[1]
        , (ImageView) bindings[7]
        , (ImageView) bindings[5]
        , (CardView) bindings[8]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
    // The tags on these views only served to locate them during mapBindings, so each is cleared
    // once its slot is filled; the id-mapped badge and card are skipped.
    this.leftIcon.setTag(null);
    this.rightIcon.setTag(null);
    this.logoImage.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.container.setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    this.secondaryTitle.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first pass, so the views show the null-item state
    // even if setItem is never called.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear the flags in one locked step, so a setItem arriving during this pass sets
    // a fresh bit and gets its own later pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read the item once into a local so the whole pass uses one value even if setItem runs
    // meanwhile.
    Item item = mItem;
    int leftIconVisibility = 0;
    String itemSubtitleColor = null;
    String itemIcon = null;
    String itemTitleColor = null;
    int subtitleTextVisibility = 0;
    int containerVisibility = 0;
    int titleTextVisibility = 0;
    String itemTitle = null;
    String itemSubtitle = null;
    String itemRightIcon = null;
    String itemLogo = null;

    // 0x3 covers bit 0 (new item) and bit 1 (invalidateAll); with neither set, the views are not
    // touched.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null item every string stays null, which drives the fallbacks below: no logo, no
      // icon and an empty subtitle.
      if (item != null) {
        // read item.title
        itemTitle = item.getTitle();
        // read item.subtitleColor
        itemSubtitleColor = item.getSubtitleColor();
        // read item.rightIcon
        itemRightIcon = item.getRightIcon();
        // read item.logo
        itemLogo = item.getLogo();
        // read item.subtitle
        itemSubtitle = item.getSubtitle();
        // read item.titleColor
        itemTitleColor = item.getTitleColor();
        // read item.icon
        itemIcon = item.getIcon();
      }

      // read item.logo != null
      boolean itemLogoNull = itemLogo != null;
      // read item.logo == null
      boolean itemLogoNullInverse = itemLogo == null;
      // read TextUtils.isEmpty(item.subtitle)
      boolean itemSubtitleTextUtilsIsEmptyItemSubtitle = TextUtils.isEmpty(itemSubtitle);
      // read item.icon != null
      boolean itemIconNull = itemIcon != null;
      if((dirtyFlags & 0x3L) != 0) {
        if(itemLogoNull) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(itemLogoNullInverse) {
          dirtyFlags |= 0x200L;
        }
        else {
          dirtyFlags |= 0x100L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(itemIconNull) {
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      // read item.logo != null ? View.VISIBLE : View.GONE
      containerVisibility = ((itemLogoNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read item.logo == null ? View.VISIBLE : View.GONE
      titleTextVisibility = ((itemLogoNullInverse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read item.icon != null ? View.VISIBLE : View.GONE
      leftIconVisibility = ((itemIconNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      if((dirtyFlags & 0x3L) != 0) {
        if(!itemSubtitleTextUtilsIsEmptyItemSubtitle) {
          dirtyFlags |= 0x80L;
        }
        else {
          dirtyFlags |= 0x40L;
        }
      }
      // read TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE
      subtitleTextVisibility = ((itemSubtitleTextUtilsIsEmptyItemSubtitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // Views are written only after every value is computed. Example: title "A", logo non-null,
    // icon null and subtitle "" give container VISIBLE, titleText GONE, leftIcon GONE and
    // subtitleText GONE, while secondaryTitle still shows "A".
    if ((dirtyFlags & 0x3L) != 0) {
      ViewStyler.loadImage(this.leftIcon, itemIcon);
      this.leftIcon.setVisibility(leftIconVisibility);
      ViewStyler.loadImage(this.rightIcon, itemRightIcon);
      // Logo presence also picks the layout: the container is shown and titleText hidden when a
      // logo exists, and the reverse when it is null, so exactly one of the two is visible.
      ViewStyler.loadImage(this.logoImage, itemLogo);
      this.container.setVisibility(containerVisibility);
      // TextUtils.isEmpty counts both null and "" as empty, so a missing subtitle hides
      // subtitleText.
      TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
      this.subtitleText.setVisibility(subtitleTextVisibility);
      ViewStyler.setTextColorFromString(this.subtitleText, itemSubtitleColor);
      TextViewBindingAdapter.setText(this.titleText, itemTitle);
      this.titleText.setVisibility(titleTextVisibility);
      ViewStyler.setTextColorFromString(this.titleText, itemTitleColor);
      // secondaryTitle gets the same title and color as titleText in every case; its visibility is
      // not set here.
      TextViewBindingAdapter.setText(this.secondaryTitle, itemTitle);
      ViewStyler.setTextColorFromString(this.secondaryTitle, itemTitleColor);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit, including the initial all-ones value, means a pass is still owed.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Assigns rather than ORs: bit 1 alone already forces a full rebind, so overwriting a pending
    // bit 0 loses nothing.
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int localFieldId, Object variable) {
    boolean variableSet = true;
    // Only variable id 14 is handled; any other id returns false, so the caller knows this binding
    // ignores it.
    if (14 == localFieldId) {
      setItem((Item) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(Item Item) {
    this.mItem = Item;
    synchronized(this) {
      // Set under the same lock that executeBindings uses to read and clear the flags.
      mDirtyFlags |= 0x1L;
    }
    // Uses the same property id 14 that setVariable accepts, so listeners on that property see the
    // change.
    notifyPropertyChanged(14);
    // Only schedules the pass; the views change later in executeBindings, not here.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    // No observable fields are registered, so there is no field change to react to.
    return false;
  }

  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
      flag 2 (0x4L): item.logo != null ? View.VISIBLE : View.GONE
      flag 3 (0x8L): item.logo != null ? View.VISIBLE : View.GONE
      flag 4 (0x10L): item.icon != null ? View.VISIBLE : View.GONE
      flag 5 (0x20L): item.icon != null ? View.VISIBLE : View.GONE
      flag 6 (0x40L): TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE
      flag 7 (0x80L): TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE
      flag 8 (0x100L): item.logo == null ? View.VISIBLE : View.GONE
      flag 9 (0x200L): item.logo == null ? View.VISIBLE : View.GONE
    flag mapping end*/
}

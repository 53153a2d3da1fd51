package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.coach.CoachViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the card that coach returns for the given position, and hides the tag while selected.
 */
public class CoachCardBindingImpl extends CoachCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only slot 6, cardRoot, is found by view id; slots 1 to 5 come from binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131362022, 6);
  }

  private final FrameLayout rootFrame;

  /**
   * A bound view with no field in the base class, so it is held here.
   */
  private final TextView firstTagText;

  private long mDirtyFlags = -1L;

  public CoachCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private CoachCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // cardRoot comes from slot 6 even though it is the first parameter.
    super(bindingComponent, root, 0
        , (CardView) bindings[6]
        , (ConstraintLayout) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.contentLayout.setTag(null);
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    this.firstTagText = (TextView) bindings[4];
    this.firstTagText.setTag(null);
    this.tagText.setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer position = mPosition;
    Boolean selected = mSelected;
    CoachViewModel coach = mCoach;
    String coachCardSubtitle = null;
    ArrayList<String> coachCardTags = null;
    boolean coachCardHasSubtitle = false;
    int androidxDatabindingViewDataBindingSafeUnboxPositionInt = 0;
    CardsItem coachCard = null;
    List<String> coachCardBackgroundGradientColors = null;
    String coachCardTag = null;
    CardsItem.Background coachCardBackground = null;
    String coachCardTitle = null;
    CardsItem.GradientColor coachCardBackgroundGradient = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxSelected = false;
    String coachCardTagsI0 = null;
    int subtitleTextVisibility = 0;
    int tagTextVisibility = 0;

    // Mask 0xd covers position (0x1), coach (0x4) and full refresh (0x8), since the card depends
    // on both inputs. safeUnbox maps a null position to 0. For example, setSelected alone leaves
    // 0x2, and 0x2 & 0xd is 0, so the card text and gradient are not reapplied.
    if ((dirtyFlags & 0xdL) != 0) {
      // read safeUnbox(position)
      androidxDatabindingViewDataBindingSafeUnboxPositionInt = androidx.databinding.ViewDataBinding.safeUnbox(position);

      // With no coach the card stays null, so every text below is set to null and the subtitle is
      // hidden.
      if (coach != null) {
        // read coach.getCard(safeUnbox(position))
        coachCard = coach.getCard(androidxDatabindingViewDataBindingSafeUnboxPositionInt);
      }

      if (coachCard != null) {
        // read coachCard.subtitle
        coachCardSubtitle = coachCard.getSubtitle();
        // read coachCard.hasSubtitle()
        coachCardHasSubtitle = coachCard.hasSubtitle();
        // read coachCard.background
        coachCardBackground = coachCard.getBackground();
        // read coachCard.tag
        coachCardTag = coachCard.getTag();
        // read coachCard.tags
        coachCardTags = coachCard.getTags();
        // read coachCard.title
        coachCardTitle = coachCard.getTitle();
      }
      // A card without a subtitle sets it to GONE, so it takes no space.
      if((dirtyFlags & 0xdL) != 0) {
        if(coachCardHasSubtitle) {
          dirtyFlags |= 0x80L;
        }
        else {
          dirtyFlags |= 0x40L;
        }
      }
      // read coachCard.hasSubtitle() ? View.VISIBLE : View.GONE
      subtitleTextVisibility = ((coachCardHasSubtitle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

      if (coachCardBackground != null) {
        // read coachCard.background.gradient
        coachCardBackgroundGradient = coachCardBackground.getGradient();
      }
      if (coachCardBackgroundGradient != null) {
        // read coachCard.background.gradient.colors
        coachCardBackgroundGradientColors = coachCardBackgroundGradient.getColors();
      }
      // Only the first tag is shown, in firstTagText. A null list leaves that text null.
      if(coachCardTags != null) {
        // read coachCard.tags[0]
        coachCardTagsI0 = coachCardTags.get(0);
      }
    }
    // Mask 0xa covers selected (0x2) plus full refresh (0x8). A null selected unboxes to false, so
    // the tag shows.
    if ((dirtyFlags & 0xaL) != 0) {
      // read safeUnbox(selected)
      androidxDatabindingViewDataBindingSafeUnboxSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
      if((dirtyFlags & 0xaL) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxSelected) {
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      // read selected ? View.INVISIBLE : View.VISIBLE
      tagTextVisibility = ((androidxDatabindingViewDataBindingSafeUnboxSelected) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0xdL) != 0) {
      ViewStyler.setDiagonalGradient(this.contentLayout, coachCardBackgroundGradientColors);
      Q.e_2.b(this.firstTagText, coachCardTagsI0);
      Q.e_2.b(this.tagText, coachCardTag);
      Q.e_2.b(this.subtitleText, coachCardSubtitle);
      this.subtitleText.setVisibility(subtitleTextVisibility);
      Q.e_2.b(this.titleText, coachCardTitle);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // When selected the tag is INVISIBLE, not GONE, so it keeps its space and the layout doesn't
      // shift.
      this.tagText.setVisibility(tagTextVisibility);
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
      // 0x8 lies in both masks, so invalidateAll reapplies the card and the tag visibility.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int localFieldId, Object variable) {
    boolean variableSet = true;
    // Each id must match the one its setter passes to notifyPropertyChanged; unknown ids return
    // false.
    if (60 == localFieldId) {
      setPosition((Integer) variable);
    }
    else if (28 == localFieldId) {
      setSelected((Boolean) variable);
    }
    else if (85 == localFieldId) {
      setCoach((CoachViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPosition(Integer Position) {
    this.mPosition = Position;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(60);
    super.requestRebind();
  }
  public void setSelected(Boolean Selected) {
    this.mSelected = Selected;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }
  public void setCoach(CoachViewModel Coach) {
    this.mCoach = Coach;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(85);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    return false;
  }

  /* flag mapping
      flag 0 (0x1L): position
      flag 1 (0x2L): selected
      flag 2 (0x4L): coach
      flag 3 (0x8L): null
      flag 4 (0x10L): selected ? View.INVISIBLE : View.VISIBLE
      flag 5 (0x20L): selected ? View.INVISIBLE : View.VISIBLE
      flag 6 (0x40L): coachCard.hasSubtitle() ? View.VISIBLE : View.GONE
      flag 7 (0x80L): coachCard.hasSubtitle() ? View.VISIBLE : View.GONE
    flag mapping end*/
}

/*
 * Binds a card model to a card row layout. Setters store the variables, and executeBindings later
 * reads the model and pushes title, body, time, month-date and a gradient into the views. Only
 * setModel sets a dirty bit and requests a rebind; setHandler and setDescriptionText just store
 * their field. Bit 0x1 (model) and bit 0x8 (full invalidation) drive the pass, and higher bits are
 * added to the local copy during it to record which gradient and visibility branch was taken.
 * Every read or reset of the flags happens under the instance lock.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;

import java.util.List;

public class CardItemBinding3 extends ModelCardBinding {
  private static final IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = null;

  private final LinearLayout contentLayout;

  private final TextView monthDateView;

  /**
   * Starts at -1 so every bit is set until the constructor's invalidateAll narrows it to 0x8.
   */
  private long dirtyFlags = -1;

  public CardItemBinding3(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root for 7 tagged views; with no includes and no id map, each array
    // index is the view's binding tag number.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
  }

  private CardItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The five base-class views come from fixed slots of the mapped array, and each tag is then
    // cleared so no binding marker stays on the view.
    super(bindingComponent, root, 0, (TextView) bindings[5], (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[2]);
    this.bodyText.setTag(null);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    this.dateText.setTag(null);
    this.iconImage.setTag(null);
    this.monthDateView = (TextView) bindings[3];
    this.monthDateView.setTag(null);
    this.monthText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind; without it the views would stay empty until a setter ran.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never cause a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Routes each supported id to its setter and returns false for any other id, so the caller can
    // tell the variable does not belong to this layout.
    boolean variableSet = true;
    if (4 == variableId) {
      setModel((BaseModel) variable);
    }
    else if (83 == variableId) {
      setHandler((android.view.View) variable);
    }
    else if (46 == variableId) {
      setDescriptionText((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(BaseModel model) {
    this.model = model;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  public void setDescriptionText(String descriptionText) {
    this.date = descriptionText;
  }

  public void setHandler(View handler) {
    this.container = handler;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a setter called during the pass marks a
    // fresh rebind instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    BaseModel model = this.model;
    // 0x9 joins the model bit 0x1 and the invalidation bit 0x8; either one recomputes every
    // model-derived value.
    long modelFlags = dirtyFlags & 0x9L;
    String monthDate;
    String time;
    boolean background;
    int emptyBodyVisibility;
    int bodyVisibility;
    String title;
    String body;
    if (modelFlags != 0) {
      String date;
      // With a null model all texts become null and background is false, so the night gradient
      // branch is chosen.
      if (model != null) {
        background = model.getBackground();
        title = model.getTitle();
        body = model.getBody();
        date = model.getDate();
      }
      else {
        date = null;
        background = false;
        title = null;
        body = null;
      }
      // 0x20 selects the day gradient, 0x10 the night gradient
      if (modelFlags != 0) {
        if (background) {
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      // A null body counts as not empty. Example: body "" gives bodyEmpty true, so bodyText is
      // GONE and titleText VISIBLE; body null or "Hi" gives the reverse.
      boolean bodyEmpty;
      if (body != null) {
        bodyEmpty = body.isEmpty();
      }
      else {
        bodyEmpty = false;
      }
      if ((dirtyFlags & 0x9L) != 0) {
        dirtyFlags |= bodyEmpty ? 0x280L : 0x140L;
      }
      if (model != null) {
        // Both the time and month-date strings are derived from the model's own date value; the
        // root view supplies the Context that getTime needs.
        time = model.getTime(date, getRoot().getContext());
        monthDate = model.getMonthDate(date);
      }
      else {
        time = null;
        monthDate = null;
      }
      bodyVisibility = bodyEmpty ? View.GONE : View.VISIBLE;
      emptyBodyVisibility = bodyEmpty ? View.VISIBLE : View.GONE;
    }
    else {
      monthDate = null;
      time = null;
      background = false;
      emptyBodyVisibility = 0;
      bodyVisibility = 0;
      title = null;
      body = null;
    }
    List<String> nightColors;
    List<String> dayColors;
    // Runs only when a model or full pass set 0x10 or 0x20 above. Each link of the chain is
    // null-checked, so a missing day-night model, background or gradient gives a null color list.
    if ((dirtyFlags & 0x30L) != 0) {
      BaseModel.DayNightModel dayNightModel = model != null ? model.getDayNightModel() : null;
      if ((dirtyFlags & 0x20L) != 0) {
        CardsItem.Background backgroundDay = dayNightModel != null ? dayNightModel.getBackgroundDay() : null;
        CardsItem.GradientColor gradient = backgroundDay != null ? backgroundDay.getGradient() : null;
        dayColors = gradient != null ? gradient.getColors() : null;
      }
      else {
        dayColors = null;
      }
      if ((dirtyFlags & 0x10L) != 0) {
        CardsItem.Background backgroundNight = dayNightModel != null ? dayNightModel.getBackgroundNight() : null;
        CardsItem.GradientColor gradient = backgroundNight != null ? backgroundNight.getGradient() : null;
        nightColors = gradient != null ? gradient.getColors() : null;
      }
      else {
        nightColors = null;
      }
    }
    else {
      nightColors = null;
      dayColors = null;
    }
    long bindFlags = dirtyFlags & 0x9L;
    List<String> gradientColors;
    if (bindFlags != 0) {
      // background true picks the day colors and false the night colors.
      gradientColors = background ? dayColors : nightColors;
    }
    else {
      gradientColors = null;
    }
    if (bindFlags != 0) {
      // titleText is shown only when the body is empty.
      this.titleText.setVisibility(emptyBodyVisibility);
      // The chosen list, which may be null, is handed to ViewStyler to paint a diagonal gradient
      // on the icon.
      ViewStyler.setDiagonalGradient(this.iconImage, gradientColors);
      TextViewBindingAdapter.setText(this.bodyText, body);
      this.bodyText.setVisibility(bodyVisibility);
      // dateText receives the model's title, and monthText receives the formatted time.
      TextViewBindingAdapter.setText(this.dateText, title);
      TextViewBindingAdapter.setText(this.monthDateView, monthDate);
      TextViewBindingAdapter.setText(this.monthText, time);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit left set counts as pending, including the 0x8 set at construction.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs: 0x8 alone is enough, because every mask in executeBindings
      // includes it.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }
}

/*
 * Concrete binding for the guideline text layout. Each setter stores its value, sets its own bit
 * (description 0x1, subtitle 0x2, count 0x4, title 0x8) and requests a rebind. executeBindings
 * parses each changed string as HTML, hides its view when the string is null or empty, and applies
 * count as text alignment to all three views. Bit 0x10 from invalidateAll forces every branch.
 * Description text goes to titleView and title text to descriptionView.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class GuidelineTextItemBinding extends GuidelineTextBinding {
  private static final IncludedLayouts includes = null;

  /**
   * The guidelines carry no binding tags, so they are found by id and placed in slots 4 and 5 of
   * the mapped array.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.end_guideline, 4);
    viewIds.put(R.id.start_guideline, 5);
  }

  private final ConstraintLayout root;

  private long dirtyFlags = -1;

  public GuidelineTextItemBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0, three tagged text views at 1 to 3, and the guidelines at 4 and 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
  }

  private GuidelineTextItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 becomes titleView, 2 subtitleView and 1 descriptionView; slot 5 is passed as the
    // start guideline and 4 as the end.
    super(bindingComponent, root, 0, (Guideline) bindings[5], (Guideline) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.descriptionView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Each id here is the one its setter passes to notifyPropertyChanged; other ids return false.
    boolean variableSet = true;
    if (5 == variableId) {
      setDescription((java.lang.String) variable);
    }
    else if (72 == variableId) {
      setSubtitle((java.lang.String) variable);
    }
    else if (2 == variableId) {
      setCount((java.lang.Integer) variable);
    }
    else if (75 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCount(Integer count) {
    this.count = count;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setDescription(String description) {
    this.description = description;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(72);
    super.requestRebind();
  }

  @Override
  public void setTitle(String title) {
    this.title = title;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String description = this.description;
    java.lang.String subtitle = this.subtitle;
    java.lang.Integer count = this.count;
    java.lang.String title = this.title;

    // 0x11 joins the description bit 0x1 and the full-invalidation bit 0x10; the subtitle and
    // title masks below follow the same pattern.
    long descriptionFlags = dirtyFlags & 0x11L;
    boolean descriptionNotNull;
    int descriptionVisibility;
    if (descriptionFlags != 0) {
      // TextUtils.isEmpty treats null and "" alike and gives GONE, while the separate null check
      // only picks the HTML source, either the string or "".
      descriptionNotNull = description != null;
      boolean descriptionIsEmpty = TextUtils.isEmpty(description);
      if (descriptionFlags != 0) {
        dirtyFlags |= descriptionNotNull ? 0x1000L : 0x800L;
      }
      if ((dirtyFlags & 0x11L) != 0) {
        dirtyFlags |= descriptionIsEmpty ? 0x40L : 0x20L;
      }
      descriptionVisibility = descriptionIsEmpty ? View.GONE : View.VISIBLE;
    }
    else {
      descriptionVisibility = 0;
      descriptionNotNull = false;
    }

    long subtitleFlags = dirtyFlags & 0x12L;
    boolean subtitleNotNull;
    int subtitleVisibility;
    if (subtitleFlags != 0) {
      subtitleNotNull = subtitle != null;
      boolean subtitleIsEmpty = TextUtils.isEmpty(subtitle);
      if (subtitleFlags != 0) {
        dirtyFlags |= subtitleNotNull ? 0x10000L : 0x8000L;
      }
      if ((dirtyFlags & 0x12L) != 0) {
        dirtyFlags |= subtitleIsEmpty ? 0x100L : 0x80L;
      }
      subtitleVisibility = subtitleIsEmpty ? View.GONE : View.VISIBLE;
    }
    else {
      subtitleNotNull = false;
      subtitleVisibility = 0;
    }

    // the count variable carries the text alignment for all three views
    int textAlignment;
    if ((dirtyFlags & 0x14L) != 0) {
      // safeUnbox turns a null count into 0, which is View.TEXT_ALIGNMENT_INHERIT.
      textAlignment = ViewDataBinding.safeUnbox(count);
    }
    else {
      textAlignment = 0;
    }

    long titleFlags = dirtyFlags & 0x18L;
    boolean titleNotNull = false;
    int titleVisibility;
    if (titleFlags != 0) {
      titleNotNull = title != null;
      boolean titleIsEmpty = TextUtils.isEmpty(title);
      if (titleFlags != 0) {
        dirtyFlags |= titleNotNull ? 0x4000L : 0x2000L;
      }
      if ((dirtyFlags & 0x18L) != 0) {
        dirtyFlags |= titleIsEmpty ? 0x400L : 0x200L;
      }
      titleVisibility = titleIsEmpty ? View.GONE : View.VISIBLE;
    }
    else {
      titleVisibility = 0;
    }

    long descriptionBindFlags = 0x11L & dirtyFlags;
    // Example: description "<b>Hi</b>" parses to a bold span and the view is VISIBLE; description
    // null parses "" and the view is GONE.
    Spanned descriptionHtml = descriptionBindFlags != 0 ? Html.fromHtml(!descriptionNotNull ? "" : description) : null;
    long titleBindFlags = dirtyFlags & 0x18L;
    Spanned titleHtml = titleBindFlags != 0 ? Html.fromHtml(!titleNotNull ? "" : title) : null;
    long subtitleBindFlags = dirtyFlags & 0x12L;
    Spanned subtitleHtml = subtitleBindFlags != 0 ? Html.fromHtml(!subtitleNotNull ? "" : subtitle) : null;
    if (descriptionBindFlags != 0) {
      // The description is shown in titleView.
      TextViewBindingAdapter.setText(this.titleView, descriptionHtml);
      this.titleView.setVisibility(descriptionVisibility);
    }
    // setTextAlignment exists only from API 17, so older builds skip the alignment step.
    if ((dirtyFlags & 0x14L) != 0 && ViewDataBinding.getBuildSdkInt() >= 17) {
      this.titleView.setTextAlignment(textAlignment);
      this.subtitleView.setTextAlignment(textAlignment);
      this.descriptionView.setTextAlignment(textAlignment);
    }
    if (subtitleBindFlags != 0) {
      TextViewBindingAdapter.setText(this.subtitleView, subtitleHtml);
      this.subtitleView.setVisibility(subtitleVisibility);
    }
    if (titleBindFlags != 0) {
      // The title is shown in descriptionView.
      TextViewBindingAdapter.setText(this.descriptionView, titleHtml);
      this.descriptionView.setVisibility(titleVisibility);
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
      // 0x10 alone is enough because every mask in executeBindings includes it.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }
}

/*
 * Holds the views of a text block placed between two guidelines, plus four variables, and leaves
 * the setters abstract so a subclass can mark its own dirty bits. Each getter only returns the
 * stored protected field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class GuidelineTextBinding extends ViewDataBinding {
  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView descriptionView;

  /**
   * The implementation in this document reads count as the text alignment for the three text
   * views.
   */
  protected Integer count;

  protected String description;

  protected String subtitle;

  protected String title;

  protected GuidelineTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline startGuideline, Guideline endGuideline, TextView titleView, TextView subtitleView,
      TextView descriptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.descriptionView = descriptionView;
  }

  public abstract void setCount(Integer count);
  public Integer getCount() {
      return count;
  }

  public abstract void setDescription(String description);
  public String getDescription() {
      return description;
  }

  public abstract void setSubtitle(String subtitle);
  public String getSubtitle() {
      return subtitle;
  }

  public abstract void setTitle(String title);
  public String getTitle() {
      return title;
  }
}

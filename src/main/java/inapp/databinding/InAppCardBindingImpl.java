/*
 * Fills a card from an InAppModel: the image URL goes to ViewStyler.loadImage, the style's
 * background tints the CardView, its title colour goes to the label, and the title is rendered as
 * HTML. setModel and invalidateAll record dirty bits and request a rebind. executeBindings takes
 * and clears them, derives colours, text and visibility, and writes the image, card and label in
 * one pass. Nothing is observed, so edits inside the same model appear only after another setModel
 * or invalidateAll.
 */
package inapp.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;
import inapp.wysa.InAppDefaults;
import inapp.wysa.InAppModel;
import bot.touchkin.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class InAppCardBindingImpl extends InAppCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // IDs map the contentLayout, iconImage and actionLayout views to slots 6, 5 and 4, which the
    // base class receives as container, iconBackground and textContainer; slots 0 to 3 are found
    // by tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionLayout, 4);
    sViewsWithIds.put(R.id.iconImage, 5);
    sViewsWithIds.put(R.id.contentLayout, 6);
  }

  /**
   * 0x1 marks a new model and 0x2 a full invalidation; -1 holds everything pending until the
   * constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout cardLayout;

  private final CardView cardView;

  public InAppCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private InAppCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[6]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        );
    this.image.setTag(null);
    this.cardLayout = (LinearLayout) bindings[0];
    this.cardLayout.setTag(null);
    this.cardView = (CardView) bindings[1];
    this.cardView.setTag(null);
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
    if (InAppDefaults.DEFAULT_LIMIT == variableId) {
      setModel((InAppModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Not declared in the base class; it is reached directly or through setVariable with
   * InAppDefaults.DEFAULT_LIMIT.
   */
  public void setModel(InAppModel model) {
    this.model = model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(InAppDefaults.DEFAULT_LIMIT);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InAppModel model = this.model;
    boolean titleEmpty = false;
    CharSequence labelText = null;
    String title = null;
    String imageUrl = null;
    int backgroundColor = 0;
    int titleColor = 0;
    int labelVisibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        InAppModel.Style style = null;
        if (model != null) {
          imageUrl = model.getImage();
          style = model.getStyle();
          title = model.getTitle();
        }

        String titleColorValue = null;
        String background = null;
        if (style != null) {
          background = style.getBackground();
          titleColorValue = style.getTitleColor();
        }

        titleEmpty = TextUtils.isEmpty(title);
        boolean hasTitle = title != null;
        // For example, title "Hi" sets 0x10 and 0x8, so it is parsed as HTML and the label is
        // VISIBLE. Title "" sets 0x20 and 0x8, keeping plain empty text in a visible label. A null
        // title sets 0x20 and 0x4 and hides the label.
        if ((dirtyFlags & 0x3L) != 0) {
          if (titleEmpty) {
            dirtyFlags |= 0x20L;
          } else {
            dirtyFlags |= 0x10L;
          }
        }
        if ((dirtyFlags & 0x3L) != 0) {
          if (hasTitle) {
            dirtyFlags |= 0x8L;
          } else {
            dirtyFlags |= 0x4L;
          }
        }

        // Both colors are parsed from style strings when present. For example, "#ff0000" gives
        // 0xFFFF0000. A missing title color keeps the label's own, a malformed background white.
        try {
          // A null background leaves backgroundColor at 0, which setCardBackgroundColor receives
          // as fully transparent.
          if (background != null) backgroundColor = Color.parseColor(background);
        } catch (IllegalArgumentException e) {
          backgroundColor = Color.parseColor("#ffffff");
        }
        // With no title colour, the label keeps whatever colour it has now, including one applied
        // by an earlier bind.
        titleColor = titleColorValue != null ? Color.parseColor(titleColorValue) : this.label.getCurrentTextColor();
        labelVisibility = hasTitle ? View.VISIBLE : View.GONE;
    }

    Spanned titleSpanned = null;
    // Only 0x10, set for a non-empty title, triggers the HTML parse.
    if ((dirtyFlags & 0x10L) != 0) {
      titleSpanned = Html.fromHtml(title);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // a non-empty title is shown rendered as HTML
      labelText = titleEmpty ? title : titleSpanned;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      ViewStyler.loadImage(this.image, imageUrl);
      this.cardView.setCardBackgroundColor(backgroundColor);
      this.label.setTextColor(titleColor);
      TextViewBindingAdapter.setText(this.label, labelText);
      this.label.setVisibility(labelVisibility);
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
        // Assigns 0x2, discarding other bits; it still passes the 0x3 guard.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

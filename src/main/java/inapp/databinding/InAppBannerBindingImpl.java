/*
 * Binds a banner layout to an InAppViewModel whose model is a LiveData of InAppModel. Setting the
 * view model, a change in that LiveData, or invalidateAll each sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes the bits, re-registers the LiveData observer,
 * derives colours, texts and visibilities from the current model value, and writes them to the
 * card, image and text views. A missing model leaves the texts hidden and the card white.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import viewmodel.InAppViewModel;
import app.binding.adapters.ViewStyler;
import inapp.wysa.InAppDefaults;
import inapp.wysa.InAppModel;
import bot.touchkin.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class InAppBannerBindingImpl extends InAppBannerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view IDs to slots 5 to 10; slots 0 to 4 are found by binding tags, which is why
   * mapBindings gets 11 slots.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressBar, 5);
    sViewsWithIds.put(R.id.rootLayout, 6);
    sViewsWithIds.put(R.id.actionLayout, 7);
    sViewsWithIds.put(R.id.iconImage, 8);
    sViewsWithIds.put(R.id.contentLayout, 9);
    sViewsWithIds.put(R.id.crossLayout, 10);
  }

  private final LinearLayout bannerLayout;

  /**
   * Pending work: 0x1 is a LiveData change, 0x2 a new view model, 0x4 a full invalidation. The
   * initial -1 marks all of it until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public InAppBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private InAppBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[9]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[7]
        , (CardView) bindings[1]
        , (ConstraintLayout) bindings[6]
        , (ImageView) bindings[2]
        , (ProgressBar) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[10]
        );
    this.cardView.setTag(null);
    this.bannerImage.setTag(null);
    this.bannerLayout = (LinearLayout) bindings[0];
    this.bannerLayout.setTag(null);
    this.titleText.setTag(null);
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLiveData((LiveData) object, fieldId);
    }
    return false;
  }

  /**
   * Marks 0x1 only when fieldId equals InAppDefaults.INITIAL_INDEX; true makes the base class
   * request a rebind, false ignores the event.
   */
  private boolean onChangeLiveData(LiveData liveData, int fieldId) {
    if (fieldId == InAppDefaults.INITIAL_INDEX) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any other variableId returns false so the caller learns this layout lacks that variable; an
    // object that is not an InAppViewModel fails the cast.
    if (InAppDefaults.DEFAULT_LIMIT == variableId) {
      setViewModel((InAppViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(InAppViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Listeners are told under the same id setVariable accepts; the model itself is read only
    // later, in executeBindings.
    notifyPropertyChanged(InAppDefaults.DEFAULT_LIMIT);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags under the lock means a change arriving mid-bind sets fresh
    // bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InAppViewModel viewModel = this.viewModel;
    int imageVisibility = 0;
    InAppModel model = null;
    boolean descriptionEmpty = false;
    boolean titleEmpty = false;
    String image = null;
    String description = null;
    CharSequence descriptionTextValue = null;
    String title = null;
    CharSequence titleTextValue = null;
    boolean hasModel = false;
    int textVisibility = 0;

    if ((dirtyFlags & 0x7L) != 0) {
        LiveData liveData = null;
        if (viewModel != null) {
          // read viewModel.model
          liveData = viewModel.getModel();
        }
        // Registration runs on every pass so slot 0 tracks whichever LiveData the current view
        // model returns, or none when it is null.
        updateLiveDataRegistration(0, liveData);

        if (liveData != null) {
          // read viewModel.model.getValue()
          model = (InAppModel) liveData.getValue();
        }

        if (model != null) {
          description = model.getDescription();
          descriptionTextValue = description;
          title = model.getTitle();
          titleTextValue = title;
          image = model.getImage();
        }

        hasModel = model != null;
        // These bits pick branches below: 0x100 enables background parsing, and 0x8 and 0x800
        // enable HTML rendering of a non-empty title and description. For example, title "Hi", an
        // empty description and no image yield 0x140, 0x1000, 0x8 and 0x200, so only the title is
        // parsed.
        if ((dirtyFlags & 0x7L) != 0) {
          if (hasModel) {
            dirtyFlags |= 0x140L;
          } else {
            dirtyFlags |= 0xa0L;
          }
        }

        descriptionEmpty = TextUtils.isEmpty(descriptionTextValue);
        titleEmpty = TextUtils.isEmpty(titleTextValue);
        boolean hasImage = image != null;
        textVisibility = hasModel ? View.VISIBLE : View.GONE;
        if ((dirtyFlags & 0x7L) != 0) {
          if (descriptionEmpty) {
            dirtyFlags |= 0x1000L;
          } else {
            dirtyFlags |= 0x800L;
          }
        }
        if ((dirtyFlags & 0x7L) != 0) {
          if (titleEmpty) {
            dirtyFlags |= 0x10L;
          } else {
            dirtyFlags |= 0x8L;
          }
        }
        if ((dirtyFlags & 0x7L) != 0) {
          if (hasImage) {
            dirtyFlags |= 0x400L;
          } else {
            dirtyFlags |= 0x200L;
          }
        }
        imageVisibility = hasImage ? View.VISIBLE : View.GONE;
    }

    Spanned titleSpanned = null;
    if ((dirtyFlags & 0x8L) != 0) {
      titleSpanned = Html.fromHtml(title);
    }
    int backgroundColor = 0;
    if ((dirtyFlags & 0x100L) != 0) {
      InAppModel.Style style = null;
      if (model != null) {
        style = model.getStyle();
      }
      String background = style != null ? style.getBackground() : null;
      // A style without a background, an empty background, or a string parseColor rejects all fall
      // back to white.
      try {
        backgroundColor = Color.parseColor(TextUtils.isEmpty(background) ? "#ffffff" : background);
      } catch (IllegalArgumentException e) {
        backgroundColor = Color.parseColor("#ffffff");
      }
    }
    Spanned descriptionSpanned = null;
    if ((dirtyFlags & 0x800L) != 0) {
      descriptionSpanned = Html.fromHtml(description);
    }

    if ((dirtyFlags & 0x7L) != 0) {
      // non-empty texts are shown rendered as HTML
      if (!titleEmpty) {
        titleTextValue = titleSpanned;
      }
      if (!hasModel) {
        // Without a model, bit 0x100 is never set, so the colour would still be 0; white is forced
        // instead.
        backgroundColor = Color.parseColor("#ffffff");
      }
      if (!descriptionEmpty) {
        descriptionTextValue = descriptionSpanned;
      }
    } else {
      backgroundColor = 0;
      descriptionTextValue = null;
      titleTextValue = null;
    }

    if ((dirtyFlags & 0x7L) != 0) {
      this.cardView.setCardBackgroundColor(backgroundColor);
      ViewStyler.loadImage(this.bannerImage, image);
      this.bannerImage.setVisibility(imageVisibility);
      TextViewBindingAdapter.setText(this.titleText, titleTextValue);
      // Text visibility follows only model presence, so a model with an empty title still shows an
      // empty, visible title view.
      this.titleText.setVisibility(textVisibility);
      TextViewBindingAdapter.setText(this.descriptionText, descriptionTextValue);
      this.descriptionText.setVisibility(textVisibility);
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
        // Replaces rather than adds: 0x4 alone passes every 0x7 check in executeBindings.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }
}

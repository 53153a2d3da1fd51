/*
 * Binds one card row of a list. From a position and a HomeViewModel it looks up a CardsItem,
 * writes its text fields into text views, picks a light or dark icon by selection state, and fills
 * a message-count label from a progress value. Each setter stores its value, sets a bit in
 * dirtyFlags and requests a rebind. executeBindings later reads the bits once, clears them, and
 * updates only the views whose inputs changed. Bits 0x1, 0x2, 0x10, 0x20 and 0x40 mark position,
 * selection, progress, view model and full invalidation; higher bits are set inside
 * executeBindings to record which branch of a condition was taken.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;
import app.binding.adapters.ViewStyler;

public class CardsItemBinding5 extends AbstractOnboardingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps ids of views that carry no binding expression to their slot in the array that
     * mapBindings fills, so the private constructor can reach them by index.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lineView, 8);
        sViewsWithIds.put(R.id.imageLayout, 9);
        sViewsWithIds.put(R.id.dashLine, 10);
    }


    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x40 before
     * any pass runs; every access in this class happens under the lock on this object.
     */
    private long dirtyFlags = -1;
    /**
     * Root LinearLayout, taken from slot 0 of the bindings array.
     */
    private final LinearLayout mboundView0;

    public CardsItemBinding5(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an 11-slot array: slots 8 to 10 come from the id
        // table above, and the others from the views' binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change inside a bound object never triggers a
        // rebind by itself.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches by variable id; an unknown id returns false so the caller can tell the
        // variable does not belong to this layout, and a value of the wrong type fails with a
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (60 == variableId) {
            setPosition((Integer) variable);
        } else if (44 == variableId) {
            setVisible((Boolean) variable);
        } else if (27 == variableId) {
            setShowIcon((Boolean) variable);
        } else if (23 == variableId) {
            setEnabled((Boolean) variable);
        } else if (80 == variableId) {
            setProgress((Integer) variable);
        } else if (85 == variableId) {
            setFeedSource((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.mEnabled = enabled;
            }

    @Override
    public void setVisible(@Nullable Boolean visible) {
        // The value becomes the selection state that executeBindings reads to choose between the
        // light and dark icon.
        this.mSelected = visible;
        synchronized (this) {
            // Bit 0x2 appears only in mask 0x63, so a selection change re-evaluates the icon and
            // nothing else.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        // requestRebind schedules executeBindings instead of running it, so several setters called
        // in a row lead to one pass.
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable Integer position) {
        this.mPosition = position;
        synchronized (this) {
            // Bit 0x1 is in masks 0x71, 0x61 and 0x63, so a new position redoes the card lookup,
            // the texts, the icon and the label visibility.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setProgress(@Nullable Integer progress) {
        this.mProgress = progress;
        synchronized (this) {
            // Bit 0x10 is in masks 0x71 and 0x70 only: label text and label visibility change,
            // while the card texts are skipped.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setFeedSource(@Nullable HomeViewModel handler) {
        this.mHandler = handler;
        synchronized (this) {
            // Bit 0x20 is in all four input masks, because every card-derived value goes through
            // the view model.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    public void setShowIcon(@Nullable Boolean showIcon) {
        this.mVisible = showIcon;
            }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer Position = this.mPosition;
        Boolean Selected = this.mSelected;
        Integer Progress = this.mProgress;
        String cardsItemIconUrlLightModeIcon = null;
        String cardsItemCta = null;
        CardsItem cardsItem = null;
        String labelTextString = null;
        String cardsItemTitle = null;
        boolean textUtilsIsEmptyCardsItemCtaType = false;
        String cardsItemCoachName = null;
        boolean cardsItemHideCmCount = false;
        String cardsItemSessionTime = null;
        String cardsItemCtaType = null;
        String cardsItemCategoryTitle = null;
        String selectedCardsItemIconUrlLightModeIconCardsItemIconUrlDarkModeIcon = null;
        boolean selected = false;
        String cardsItemIconUrlDarkModeIcon = null;
        CardsItem.IconUrl cardsItemIconUrl = null;
        HomeViewModel handler = this.mHandler;
        int textUtilsIsEmptyCardsItemCtaTypeViewVISIBLEViewGONE = 0;
        boolean progress0 = false;
        boolean cardsItemHideCmCountProgress0 = false;
        int cardsItemHideCmCountProgress0ViewINVISIBLEViewVISIBLE = 0;

        // Mask 0x71 covers position, progress, view model and full invalidation; a selection-only
        // change skips this block and leaves cardsItem null.
        if ((dirtyFlags & 0x71L) != 0) {



                // safeUnbox turns a null position into 0, so a missing position reads the card at
                // index 0.
                int positionValue = ViewDataBinding.safeUnbox(Position);
                if (handler != null) {
                    cardsItem = handler.getCardAt(positionValue);
                }

            // A progress-only change skips reading the text fields here.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (cardsItem != null) {
                        cardsItemCta = cardsItem.getCta();
                        cardsItemCoachName = cardsItem.getCoachName();
                        cardsItemSessionTime = cardsItem.getSessionTime();
                        cardsItemCtaType = cardsItem.getCtaType();
                        cardsItemCategoryTitle = cardsItem.getCategoryTitle();
                        cardsItemTitle = cardsItem.getTitle();
                    }


                // A null or empty ctaType makes the subtitle VISIBLE; any non-empty ctaType hides
                // it with GONE.
                textUtilsIsEmptyCardsItemCtaType = (TextUtils.isEmpty(cardsItemCtaType));
                if ((dirtyFlags & 0x61L) != 0) {
                    if (textUtilsIsEmptyCardsItemCtaType) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                        textUtilsIsEmptyCardsItemCtaTypeViewVISIBLEViewGONE = textUtilsIsEmptyCardsItemCtaType ? View.VISIBLE : View.GONE;
            }
                // With a null card, hideCmCount stays false.
                if (cardsItem != null) {
                    cardsItemHideCmCount = cardsItem.hideCmCount();
                }

                if ((dirtyFlags & 0x71L) != 0) {
                    if (cardsItemHideCmCount) {
                            // Bit 0x80, meaning the count is not hidden, is the condition that
                            // later lets progress0 be evaluated.
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
        }

        if ((dirtyFlags & 0x63L) != 0) {
            // A null selection unboxes to false, which selects the dark icon.
            selected = ViewDataBinding.safeUnbox(Selected);

            if ((dirtyFlags & 0x63L) != 0) {
                if (selected) {
                        // Exactly one of 0x1000 (selected, light icon) and 0x800 (not selected,
                        // dark icon) is set whenever this block runs.
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }

        if ((dirtyFlags & 0x70L) != 0) {
            int progressValue = ViewDataBinding.safeUnbox(Progress);
            if (handler != null) {
                // With a null view model the label text stays null.
                labelTextString = handler.getMessageCountText(progressValue, getRoot().getContext());
            }
        }

        // This block runs whenever the 0x63 block did. The card is looked up again because a
        // selection-only change skipped the earlier lookup.
        if ((dirtyFlags & 0x1800L) != 0) {

                int positionValue = ViewDataBinding.safeUnbox(Position);
                if (handler != null) {
                    cardsItem = handler.getCardAt(positionValue);
                }

                if (cardsItem != null) {
                    cardsItemIconUrl = cardsItem.getIconUrl();
                }

                // light icon only when selected, dark icon only when not selected
                if ((dirtyFlags & 0x1000L) != 0 && cardsItemIconUrl != null) {
                    cardsItemIconUrlLightModeIcon = cardsItemIconUrl.getLightModeIcon();
                }
                if ((dirtyFlags & 0x800L) != 0 && cardsItemIconUrl != null) {
                    cardsItemIconUrlDarkModeIcon = cardsItemIconUrl.getDarkModeIcon();
                }
        }

        // progress0 is true only when the count is not hidden and progress is 0, with null
        // counting as 0.
        progress0 = (dirtyFlags & 0x80L) != 0 && ViewDataBinding.safeUnbox(Progress) == 0;
        if ((dirtyFlags & 0x71L) != 0) {

                // Example: hideCmCount false and progress 0 gives INVISIBLE; progress 5 gives
                // VISIBLE; hideCmCount true gives INVISIBLE for any progress. INVISIBLE keeps the
                // label's space in the layout.
                cardsItemHideCmCountProgress0 = cardsItemHideCmCount || progress0;
            if ((dirtyFlags & 0x71L) != 0) {
                if (cardsItemHideCmCountProgress0) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                cardsItemHideCmCountProgress0ViewINVISIBLEViewVISIBLE = cardsItemHideCmCountProgress0 ? View.INVISIBLE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x63L) != 0) {
            // The chosen URL can be null when the card or its icon URL is missing, and it is
            // passed to loadImage as it is.
            selectedCardsItemIconUrlLightModeIconCardsItemIconUrlDarkModeIcon = (selected) ? (cardsItemIconUrlLightModeIcon) : (cardsItemIconUrlDarkModeIcon);
            ViewStyler.loadImage(this.iconImage, selectedCardsItemIconUrlLightModeIconCardsItemIconUrlDarkModeIcon);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The field-to-view mapping does not follow the view names: titleText shows the coach
            // name, subtitleText the CTA, ctaText the session time, validityText the category
            // title, and footerText the card title.
            TextViewBindingAdapter.setText(this.titleText, cardsItemCoachName);
            TextViewBindingAdapter.setText(this.subtitleText, cardsItemCta);
            this.subtitleText.setVisibility(textUtilsIsEmptyCardsItemCtaTypeViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.ctaText, cardsItemSessionTime);
            TextViewBindingAdapter.setText(this.validityText, cardsItemCategoryTitle);
            TextViewBindingAdapter.setText(this.footerText, cardsItemTitle);
                    }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, labelTextString);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            this.labelText.setVisibility(cardsItemHideCmCountProgress0ViewINVISIBLEViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter that marks a bit, or from invalidateAll, until
            // executeBindings clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every input mask, so the next pass refreshes all bound views. Overwriting
            // the other bits loses nothing because this bit covers them.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    private CardsItemBinding5(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 0 is the root, slots 1 to 7 are the bound views, and slots 8 to 10 are the id-only
        // views. A local field count of 0 matches onFieldChange having nothing to observe.
        super(bindingComponent, root, 0

                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );



        // Clears the binding tags that mapBindings used to find these views.
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.ctaText.setTag(null);
        this.validityText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.footerText.setTag(null);
        this.labelText.setTag(null);

        // Associates the root view with this binding object.
        setRootTag(root);
        // Schedules the first full bind by replacing the initial -1 with 0x40.
        invalidateAll();
    }

}

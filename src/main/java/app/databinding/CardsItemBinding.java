/*
 * Binds one card from a HomeViewModel into a list row. Each setter stores its value in a field
 * inherited from OnboardingBinding3, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes those bits and pushes text, visibility and an icon URL into the
 * views. The card is fetched with item.getCardAt(position), so text only appears once item is set.
 * visible chooses between the card's light and dark icon, and expanded shows or hides the image.
 * The dirty bits are read and written only while synchronized on this instance.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import com.airbnb.lottie.LottieAnimationView;

public class CardsItemBinding extends OnboardingBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no expression are located by id into slots 6 to 9 of the bindings
        // array. Slots 0 to 5 hold the root and the views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.mindActionContainer, 7);
        sViewsWithIds.put(R.id.mindActionImg, 8);
        sViewsWithIds.put(R.id.guideline, 9);
    }
    // views
    @NonNull
    private final LinearLayout root;

    /**
     * mapBindings walks the inflated tree once and fills a 10-slot array, which the private
     * constructor then unpacks.
     */
    public CardsItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CardsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow OnboardingBinding3's parameter order, not slot order. For example, slot
        // 5 becomes actionView, slot 1 titleView, slot 3 footerView and slot 2 imageView.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (Guideline) bindings[9]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[7]
            , (LottieAnimationView) bindings[8]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (View) bindings[6]
            );
        this.actionView.setTag(null);
        this.descriptionView.setTag(null);
        this.footerView.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleView.setTag(null);
        this.imageView.setTag(null);
        // invalidateAll runs last, after every view field is assigned, so the first binding pass
        // can safely reach all of them.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x20, dropping any pending bits. That is enough because 0x20 is
     * inside every mask executeBindings tests (0x31, 0x33 and 0x28), so one pass refreshes every
     * view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (60 == variableId) {
            setPosition((Integer) variable);
        }
        else if (44 == variableId) {
            setVisible((Boolean) variable);
        }
        else if (27 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (86 == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (85 == variableId) {
            setItem((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        // Bit 0x1 falls inside masks 0x31 and 0x33, so a new position re-reads the card's texts
        // and its icon.
        this.position = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable HomeViewModel Item) {
        // Bit 0x10 also falls inside 0x31 and 0x33. Swapping the view model therefore refreshes
        // the same views as a position change.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public void setExpanded(@Nullable Boolean Expanded) {
        // Bit 0x8 is only inside mask 0x28, so a change here touches nothing but imageView's
        // visibility.
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    /**
     * Only stores the value; no dirty bit is set and executeBindings never reads selected.
     */
    public void setSelected(@Nullable Boolean Selected) {
        this.selected = Selected;
    }

    public void setVisible(@Nullable Boolean visible) {
        // Bit 0x2 is only inside mask 0x33, so this refreshes the icon URL without re-reading the
        // card's texts.
        this.visible = visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A setter called during this pass
        // therefore schedules a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer Position = position;
        Boolean Visible = visible;
        Boolean Expanded = expanded;
        HomeViewModel viewModel = item;
        int positionValue = 0;
        CardsItem viewModelCardAtPosition = null;
        String cardCta = null;
        String cardSessionTime = null;
        String cardCtaType = null;
        String cardCategoryTitle = null;
        String cardTitle = null;
        boolean cardSessionTimeIsEmpty = false;
        boolean cardCtaTypeIsEmpty = false;
        int descriptionViewVisibility = 0;
        int actionViewVisibility = 0;
        boolean visibleValue = false;
        boolean expandedValue = false;
        int imageViewVisibility = 0;
        CardsItem.IconUrl cardIconUrl = null;
        String cardLightModeIcon = null;
        String cardDarkModeIcon = null;
        String imageViewIconUrl = null;

        // Mask 0x31 is position, item or a full invalidation: the cases where the card's texts and
        // the two text-driven visibilities must be recomputed.
        if ((dirtyFlags & 0x31L) != 0) {

                // read (int) position
                positionValue = ViewDataBinding.safeUnbox(Position);

                // Without a view model the card stays null, and every string below stays null.
                if (viewModel != null) {
                    // read item.getCardAt(position)
                    viewModelCardAtPosition = viewModel.getCardAt(positionValue);
                }

                if (viewModelCardAtPosition != null) {
                    // read item.getCardAt(position).cta
                    cardCta = viewModelCardAtPosition.getCta();
                    // read item.getCardAt(position).sessionTime
                    cardSessionTime = viewModelCardAtPosition.getSessionTime();
                    // read item.getCardAt(position).ctaType
                    cardCtaType = viewModelCardAtPosition.getCtaType();
                    // read item.getCardAt(position).categoryTitle
                    cardCategoryTitle = viewModelCardAtPosition.getCategoryTitle();
                    // read item.getCardAt(position).title
                    cardTitle = viewModelCardAtPosition.getTitle();
                }

                // TextUtils.isEmpty is true for null as well as "". A missing card therefore
                // leaves descriptionView INVISIBLE and actionView VISIBLE.
                cardSessionTimeIsEmpty = TextUtils.isEmpty(cardSessionTime);
                cardCtaTypeIsEmpty = TextUtils.isEmpty(cardCtaType);
            // Bits 0x400 to 0x2000 only record which branch was taken; no later test in this
            // method reads them.
            if((dirtyFlags & 0x31L) != 0) {
                if(cardSessionTimeIsEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x31L) != 0) {
                if(cardCtaTypeIsEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read sessionTime is empty ? View.INVISIBLE : View.VISIBLE
                descriptionViewVisibility = ((cardSessionTimeIsEmpty)?(android.view.View.INVISIBLE):(android.view.View.VISIBLE));

                // read ctaType is empty ? View.VISIBLE : View.GONE
                actionViewVisibility = ((cardCtaTypeIsEmpty)?(android.view.View.VISIBLE):(android.view.View.GONE));
        }
        // Mask 0x33 adds visible to the 0x31 cases. Any of these can change which icon URL is
        // picked.
        if ((dirtyFlags & 0x33L) != 0) {

                // read (boolean) visible
                visibleValue = ViewDataBinding.safeUnbox(Visible);
            if((dirtyFlags & 0x33L) != 0) {
                // Bit 0x200 (visible) or 0x100 (not visible) is what the 0x300 block below tests.
                // For example, setVisible(true) sets 0x2, which leads here to 0x200 and so to the
                // light icon.
                if(visibleValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // A null expanded unboxes to false, so imageView is GONE until expanded is set true.
        if ((dirtyFlags & 0x28L) != 0) {

                // read (boolean) expanded
                expandedValue = ViewDataBinding.safeUnbox(Expanded);
            if((dirtyFlags & 0x28L) != 0) {
                if(expandedValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read expanded ? View.VISIBLE : View.GONE
                imageViewVisibility = ((expandedValue)?(android.view.View.VISIBLE):(android.view.View.GONE));
        }
        // The card is fetched again here because a visible-only change (bit 0x2) skips the 0x31
        // block. In that case viewModelCardAtPosition would still be null.
        if ((dirtyFlags & 0x300L) != 0) {

                positionValue = ViewDataBinding.safeUnbox(Position);

                if (viewModel != null) {
                    viewModelCardAtPosition = viewModel.getCardAt(positionValue);
                }

                if (viewModelCardAtPosition != null) {
                    // read item.getCardAt(position).iconUrl
                    cardIconUrl = viewModelCardAtPosition.getIconUrl();
                }

            // Only the icon the visible flag selects is read; the other stays null.
            if ((dirtyFlags & 0x200L) != 0) {
                if (cardIconUrl != null) {
                    // read item.getCardAt(position).iconUrl.lightModeIcon
                    cardLightModeIcon = cardIconUrl.getLightModeIcon();
                }
            }
            if ((dirtyFlags & 0x100L) != 0) {
                if (cardIconUrl != null) {
                    // read item.getCardAt(position).iconUrl.darkModeIcon
                    cardDarkModeIcon = cardIconUrl.getDarkModeIcon();
                }
            }
        }
        // Example: visible is null, so visibleValue is false and bit 0x100 was set;
        // imageViewIconUrl becomes darkModeIcon, or null if the card has no iconUrl.
        if ((dirtyFlags & 0x33L) != 0) {

                // read visible ? lightModeIcon : darkModeIcon
                imageViewIconUrl = ((visibleValue)?(cardLightModeIcon):(cardDarkModeIcon));
        }

        if ((dirtyFlags & 0x31L) != 0) {

            // setContentDescription exists from API level 4, so it is called only at or above that
            // level. The CTA text doubles as the action's accessibility label.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.actionView.setContentDescription(cardCta);
            }
            TextViewBindingAdapter.setText(this.actionView, cardCta);
            this.actionView.setVisibility(actionViewVisibility);
            this.descriptionView.setVisibility(descriptionViewVisibility);
            TextViewBindingAdapter.setText(this.titleView, cardCategoryTitle);
            TextViewBindingAdapter.setText(this.footerView, cardTitle);
        }
        // imageView's visibility and its icon are written under different masks. An expanded
        // change alone does not reload the image.
        if ((dirtyFlags & 0x28L) != 0) {

            this.imageView.setVisibility(imageViewVisibility);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            ViewStyler.loadImage(this.imageView, imageViewIconUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): visible
        flag 3 (0x8L): expanded
        flag 4 (0x10L): item
        flag 5 (0x20L): null
        flag 6 (0x40L): expanded ? View.VISIBLE : View.GONE
        flag 7 (0x80L): expanded ? View.VISIBLE : View.GONE
        flag 8 (0x100L): visible ? iconUrl.lightModeIcon : iconUrl.darkModeIcon
        flag 9 (0x200L): visible ? iconUrl.lightModeIcon : iconUrl.darkModeIcon
        flag 10 (0x400L): sessionTime is empty ? View.INVISIBLE : View.VISIBLE
        flag 11 (0x800L): sessionTime is empty ? View.INVISIBLE : View.VISIBLE
        flag 12 (0x1000L): ctaType is empty ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): ctaType is empty ? View.VISIBLE : View.GONE
    flag mapping end*/
}

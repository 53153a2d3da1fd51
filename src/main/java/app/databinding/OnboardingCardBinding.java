/*
 * Binds one onboarding card, chosen by position from a HomeViewModel, plus a flag that controls
 * one label's visibility. Each setter stores its value in an inherited field, sets its own dirty
 * bit and requests a rebind. executeBindings reads the card's title theme, category title, title
 * and background and pushes them into the labels, the gradient root, the image and the container's
 * content description. The dirty bits split the work: position (0x1) or view model (0x4) redraws
 * the card content, the flag (0x2) redraws only the label's visibility, and invalidateAll's bit
 * 0x8 redraws both.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import java.util.List;

public class OnboardingCardBinding extends OnboardingStatusBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    private final LinearLayout container;

    private final ImageView imageView;

    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites the value with 0x8.
     */
    private long dirtyFlags = -1L;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slot 5 is found by this id rather than by a binding tag; it is passed to the superclass
        // as a TextView and receives no bound value here.
        viewsWithIds.put(R.id.onboardinglayout, 5);
    }

    public OnboardingCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Ids 60, 27 and 85 route to the position, divider flag and view model setters; any
            // other id returns false.
            case 60:
                setPosition(((Integer) variable));
                break;
            case 27:
                setShowDivider(((Boolean) variable));
                break;
            case 85:
                setViewModel(((HomeViewModel) variable));
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setShowDivider(@Nullable Boolean showDivider) {
        // The flag is stored in the inherited enabled field, which executeBindings reads back as
        // showDivider; likewise, position is stored in badgeCount and the view model in stage.
        this.enabled = showDivider;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setPosition(@Nullable Integer position) {
        this.badgeCount = position;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public void setViewModel(@Nullable HomeViewModel ViewModel) {
        this.stage = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer position = this.badgeCount;
        Boolean showDivider = this.enabled;
        HomeViewModel viewModel = this.stage;
        int positionUnboxed = 0;
        String cardTitleTheme = null;
        String punchLineString = null;
        String cardBackgroundImageUrl = null;
        boolean showDividerUnboxed = false;
        Spanned punchLineToHtmlPunchLine = null;
        int showDividerViewVisible = 0;
        List cardBackgroundGradientColors = null;
        CardsItem cardChildAt = null;
        CardsItem.GradientColor cardBackgroundGradient = null;
        CardsItem.Background cardBackground = null;
        String cardTitle = null;

        // Mask 0xd (0x1, 0x4 and 0x8) covers position, view model and invalidateAll changes. A
        // null position unboxes to 0 through safeUnbox, so the first card is requested; a null
        // view model or card leaves every value null.
        if ((dirtyFlags & 0xdL) != 0) {
            positionUnboxed = ViewDataBinding.safeUnbox(position);
            if (viewModel != null) {
                cardChildAt = viewModel.getCardAt(positionUnboxed);
            }
            if (cardChildAt != null) {
                cardTitleTheme = cardChildAt.getTitleTheme();
                cardBackground = cardChildAt.getBackground();
                cardTitle = cardChildAt.getCategoryTitle();
                punchLineString = cardChildAt.getTitle();
            }
            // The title theme, not the title, is parsed as HTML and later shown in secondLabel; a
            // null theme gives null text.
            punchLineToHtmlPunchLine = cardTitleTheme != null ? Html.fromHtml(cardTitleTheme) : null;
            // The gradient colors and image URL are read only through a non-null background and
            // then a non-null gradient; if either is missing, ViewStyler receives null for them.
            if (cardBackground != null) {
                cardBackgroundGradient = cardBackground.getGradient();
                cardBackgroundImageUrl = cardBackground.getImageUrl();
            }
            if (cardBackgroundGradient != null) {
                cardBackgroundGradientColors = cardBackgroundGradient.getColors();
            }
        }
        // Mask 0xa (0x2 and 0x8) covers the divider flag and invalidateAll; a null flag unboxes to
        // false.
        if ((dirtyFlags & 0xaL) != 0) {
            showDividerUnboxed = ViewDataBinding.safeUnbox(showDivider);
            if ((dirtyFlags & 0xaL) != 0) {
                if (showDividerUnboxed) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // true gives GONE (8), while false or null gives VISIBLE (0); the result is applied to
            // thirdLabel below.
            showDividerViewVisible = showDividerUnboxed ? 8 : 0;
        }

        if ((dirtyFlags & 0xdL) != 0) {
            ViewStyler.setTopBottomGradient(this.rootLayout, cardBackgroundGradientColors);
            ViewStyler.loadImage(this.imageView, cardBackgroundImageUrl);
            TextViewBindingAdapter.setText(this.secondLabel, ((CharSequence) (punchLineToHtmlPunchLine)));
            TextViewBindingAdapter.setText(this.thirdLabel, ((CharSequence) (cardTitle)));
            // The content description is set only on SDK level 4 or higher, and it receives the
            // card's plain title rather than the HTML-parsed theme.
            if (ViewDataBinding.getBuildSdkInt() >= 0x4) {
                this.container.setContentDescription(punchLineString);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.thirdLabel.setVisibility(showDividerViewVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 falls inside both mask 0xd and mask 0xa, so the next pass rebinds every
            // bound view.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Slots 0 and 3 become this class's container and image, and slots 2, 5, 4 and 1 go to the
     * superclass in its parameter order. Clearing the tags removes the markers used to locate the
     * views, and invalidateAll schedules the first full binding.
     */
    private OnboardingCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , ((ConstraintLayout) bindings[2])
            , ((TextView) bindings[5])
            , ((TextView) bindings[4])
            , ((TextView) bindings[1])
            );
        this.rootLayout.setTag(null);
        this.container = ((LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.imageView = ((ImageView) bindings[3]);
        this.imageView.setTag(null);
        this.secondLabel.setTag(null);
        this.thirdLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

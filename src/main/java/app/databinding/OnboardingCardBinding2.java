/*
 * Binds one onboarding card. Given a position and a HomeViewModel, executeBindings looks up the
 * CardsItem at that position and pushes its title, validity, subtitle, HTML subtitle, banner
 * image, background gradient and background image into the card's views. The position and model
 * setters record dirty bits 1 and 4 and request a rebind, and invalidateAll sets bit 8.
 * executeBindings consumes these bits under the lock and touches views only when one of them is
 * set (mask 13). Empty texts hide their views, non-empty texts are rendered through Html.fromHtml,
 * and setVariable routes ids 60, 27 and 85 to the typed setters.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

public class OnboardingCardBinding2 extends OnboardingBinding7 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Outside executeBindings only bits 1 (position), 4 (model) and 8 (full invalidation) are
     * stored here. The higher bits are set only on a local copy during a pass, where they choose
     * branches.
     */
    private long mDirtyFlags;
    /**
     * These views are held privately by this class rather than inherited, and they are written
     * only in executeBindings.
     */
    private final LinearLayout cardLayout;
    private final LinearLayout subtitleContainer;
    private final TextView titleView;
    private final TextView validityView;
    private final ImageView bannerImage;

    public OnboardingCardBinding2(DataBindingComponent bindingComponent, View root) {
        // 13 is the total slot count of the bindings array that the private constructor indexes,
        // from 0 to 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private OnboardingCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout)bindings[12], (ConstraintLayout)bindings[1], (ImageView)bindings[2], (LinearLayout)bindings[11], (TextView)bindings[5], (TextView)bindings[6], (View)bindings[10], (ImageView)bindings[4]);
        // -1 marks everything dirty until invalidateAll narrows the flags to bit 8.
        this.mDirtyFlags = -1L;
        this.root.setTag(null);
        this.icon.setTag(null);
        this.cardLayout = (LinearLayout)bindings[0];
        this.cardLayout.setTag(null);
        this.subtitleContainer = (LinearLayout)bindings[3];
        this.subtitleContainer.setTag(null);
        this.titleView = (TextView)bindings[7];
        this.titleView.setTag(null);
        this.validityView = (TextView)bindings[8];
        this.validityView.setTag(null);
        this.bannerImage = (ImageView)bindings[9];
        this.bannerImage.setTag(null);
        this.description.setTag(null);
        this.footer.setTag(null);
        this.arrow.setTag(null);
        // Links the root view to this binding; invalidateAll then schedules the first pass.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setModel(HomeViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean Selected) {
        this.mSelected = Selected;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Integer position = this.mPosition;
        HomeViewModel model = this.mModel;
        // 13 = 1 | 4 | 8, meaning the position, the model or a full invalidation has changed.
        long positionModelDirty = dirtyFlags & 13L;
        CharSequence subtitleHtmlText;
        List<String> gradientColors;
        String backgroundImageUrl;
        int validityVisibility;
        String bannerImageUrl;
        int bannerImageVisibility;
        CharSequence titleText;
        CharSequence subtitleText;
        boolean validityIsEmpty;
        boolean titleIsEmpty;
        boolean subtitleIsEmpty;
        boolean subtitleHtmlIsEmpty;
        boolean subtitleIsNotEmpty;
        int titleVisibility;
        int subtitleHtmlVisibility;
        int subtitleVisibility;
        CharSequence validityText;
        String itemSubtitleHtml;
        String itemValidity;
        String itemTitle;
        String itemSubtitle;
        if (positionModelDirty != 0L) {
            // safeUnbox turns a null position into 0, so a missing position reads card 0 whenever
            // a model is present.
            int positionValue = ViewDataBinding.safeUnbox(position);
            CardsItem item;
            // Without a model the item is null, every text below is empty and each text view gets
            // hidden.
            if (model != null) {
                item = model.getCardAt(positionValue);
            } else {
                item = null;
            }

            CardsItem.Background background;
            if (item != null) {
                itemValidity = item.getValidity();
                validityText = itemValidity;
                background = item.getBackground();
                itemTitle = item.getTitle();
                titleText = itemTitle;
                itemSubtitle = item.getSubtitle();
                subtitleText = itemSubtitle;
                bannerImageUrl = item.getBannerImage();
                itemSubtitleHtml = item.getSubtitleHtml();
                subtitleHtmlText = itemSubtitleHtml;
            } else {
                itemSubtitleHtml = null;
                subtitleHtmlText = null;
                itemValidity = null;
                validityText = null;
                background = null;
                itemTitle = null;
                titleText = null;
                itemSubtitle = null;
                subtitleText = null;
                bannerImageUrl = null;
            }

            validityIsEmpty = TextUtils.isEmpty(validityText);
            titleIsEmpty = TextUtils.isEmpty(titleText);
            subtitleIsEmpty = TextUtils.isEmpty(subtitleText);
            boolean bannerImageIsEmpty = TextUtils.isEmpty(bannerImageUrl);
            subtitleHtmlIsEmpty = TextUtils.isEmpty(subtitleHtmlText);
            // The dirty-flag bits set here decide which texts are converted from HTML below
            if (positionModelDirty != 0L) {
                // A non-empty validity adds 65792 = 65536 + 256, and bit 256 later triggers
                // Html.fromHtml on the validity; an empty one adds 131584, which lacks bit 256.
                dirtyFlags |= validityIsEmpty ? 131584L : 65792L;
            }

            if ((dirtyFlags & 13L) != 0L) {
                // A non-empty title adds 4160 = 4096 + 64, and bit 4096 enables the title's HTML
                // conversion; 8320 lacks that bit.
                dirtyFlags |= titleIsEmpty ? 8320L : 4160L;
            }

            if ((dirtyFlags & 13L) != 0L) {
                // A non-empty subtitle adds 269484048, which contains 268435456 for its HTML
                // conversion; the empty case adds 538968096, which does not.
                dirtyFlags |= subtitleIsEmpty ? 538968096L : 269484048L;
            }

            if ((dirtyFlags & 13L) != 0L) {
                dirtyFlags |= bannerImageIsEmpty ? 8388608L : 4194304L;
            }

            if ((dirtyFlags & 13L) != 0L) {
                // A non-empty HTML subtitle adds 16778240 = 16777216 + 1024, and bit 1024 enables
                // its parsing; 33556480 lacks bit 1024.
                dirtyFlags |= subtitleHtmlIsEmpty ? 33556480L : 16778240L;
            }

            CardsItem.GradientColor gradient;
            if (background != null) {
                gradient = background.getGradient();
                backgroundImageUrl = background.getImageUrl();
            } else {
                gradient = null;
                backgroundImageUrl = null;
            }

            // 8 is View.GONE and 0 is View.VISIBLE. The two subtitle views use 4, View.INVISIBLE,
            // so they keep their space when empty.
            validityVisibility = validityIsEmpty ? 8 : 0;
            titleVisibility = titleIsEmpty ? 8 : 0;
            subtitleVisibility = subtitleIsEmpty ? 4 : 0;
            subtitleIsNotEmpty = !subtitleIsEmpty;
            bannerImageVisibility = bannerImageIsEmpty ? 8 : 0;
            subtitleHtmlVisibility = subtitleHtmlIsEmpty ? 4 : 0;
            if ((dirtyFlags & 13L) != 0L) {
                // Bit 16384 is set only when the plain subtitle is empty; it makes the arrow
                // depend on the HTML subtitle further down.
                dirtyFlags |= subtitleIsNotEmpty ? 32768L : 16384L;
            }

            if (gradient != null) {
                gradientColors = gradient.getColors();
            } else {
                gradientColors = null;
            }
        } else {
            // These defaults never reach a view, because every view write at the end is also
            // guarded by mask 13.
            itemSubtitleHtml = null;
            subtitleHtmlText = null;
            itemValidity = null;
            validityText = null;
            gradientColors = null;
            backgroundImageUrl = null;
            validityVisibility = 0;
            bannerImageUrl = null;
            bannerImageVisibility = 0;
            itemTitle = null;
            titleText = null;
            itemSubtitle = null;
            subtitleText = null;
            validityIsEmpty = false;
            titleIsEmpty = false;
            subtitleIsEmpty = false;
            subtitleHtmlIsEmpty = false;
            subtitleIsNotEmpty = false;
            titleVisibility = 0;
            subtitleHtmlVisibility = 0;
            subtitleVisibility = 0;
        }

        long containerDirty = dirtyFlags & 13L;
        int subtitleContainerVisibility;
        if (containerDirty != 0L) {
            // The container is hidden only when both subtitle variants are empty
            boolean subtitlesEmpty = subtitleIsEmpty ? subtitleHtmlIsEmpty : false;
            if (containerDirty != 0L) {
                dirtyFlags |= subtitlesEmpty ? 524288L : 262144L;
            }

            subtitleContainerVisibility = subtitlesEmpty ? 8 : 0;
        } else {
            subtitleContainerVisibility = 0;
        }

        // Parsing runs only for a non-empty plain subtitle, since only that case set bit
        // 268435456, so Html.fromHtml is never handed a null subtitle.
        Spanned subtitleSpanned = (dirtyFlags & 268435456L) != 0L ? Html.fromHtml(itemSubtitle) : null;
        boolean hasSubtitleContent;
        // For example, an empty subtitle with an HTML subtitle of "x" gives true and the arrow
        // shows; if both are empty this gives false and the arrow is GONE.
        if ((dirtyFlags & 16384L) != 0L) {
            hasSubtitleContent = !subtitleHtmlIsEmpty;
        } else {
            hasSubtitleContent = false;
        }

        Spanned validitySpanned = (dirtyFlags & 256L) != 0L ? Html.fromHtml(itemValidity) : null;
        Spanned titleSpanned = (dirtyFlags & 4096L) != 0L ? Html.fromHtml(itemTitle) : null;
        Spanned subtitleHtmlSpanned = (dirtyFlags & 1024L) != 0L ? Html.fromHtml(itemSubtitleHtml) : null;
        long textDirty = dirtyFlags & 13L;
        int arrowVisibility;
        if (textDirty != 0L) {
            // Only non-empty texts are replaced by their parsed Spanned form; empty ones keep
            // their raw null or empty value, and their views are hidden anyway.
            if (!validityIsEmpty) {
                validityText = validitySpanned;
            }

            if (!subtitleHtmlIsEmpty) {
                subtitleHtmlText = subtitleHtmlSpanned;
            }

            if (!titleIsEmpty) {
                titleText = titleSpanned;
            }

            // A non-empty plain subtitle alone is enough to show the arrow, whatever the HTML
            // subtitle holds.
            if (subtitleIsNotEmpty) {
                hasSubtitleContent = true;
            }

            if (!subtitleIsEmpty) {
                subtitleText = subtitleSpanned;
            }

            if (textDirty != 0L) {
                dirtyFlags |= hasSubtitleContent ? 134217728L : 67108864L;
            }

            arrowVisibility = hasSubtitleContent ? 0 : 8;
        } else {
            subtitleHtmlText = null;
            arrowVisibility = 0;
            titleText = null;
            subtitleText = null;
            validityText = null;
        }

        // Every view write shares this guard, so a pass with no dirty input leaves the views
        // unchanged.
        if ((dirtyFlags & 13L) != 0L) {
            // The gradient colours go to the card root and the background image URL goes to the
            // icon view; either one may be null when the item or its background is missing.
            ViewStyler.setDefaultGradient(this.root, gradientColors);
            ViewStyler.loadImage(this.icon, backgroundImageUrl);
            this.subtitleContainer.setVisibility(subtitleContainerVisibility);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.validityView, validityText);
            this.validityView.setVisibility(validityVisibility);
            this.bannerImage.setVisibility(bannerImageVisibility);
            ViewStyler.loadImage(this.bannerImage, bannerImageUrl);
            TextViewBindingAdapter.setText(this.description, subtitleText);
            this.description.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.footer, subtitleHtmlText);
            this.footer.setVisibility(subtitleHtmlVisibility);
            this.arrow.setVisibility(arrowVisibility);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 lies inside mask 13, so a full invalidation reruns every view update in
            // executeBindings.
            this.mDirtyFlags = 8L;
        }

        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (60 == variableId) {
            this.setPosition((Integer)variable);
        } else if (27 == variableId) {
            this.setSelected((Boolean)variable);
        } else {
            if (85 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setModel((HomeViewModel)variable);
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Only three views are found by id, in slots 10, 11 and 12; the other slots among the 13
        // come from views carrying binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363347, 10);
        sViewsWithIds.put(2131362603, 11);
        sViewsWithIds.put(2131361997, 12);
    }
}

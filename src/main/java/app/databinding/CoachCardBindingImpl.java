/*
 * Binds one coach card onto a card layout. The card is picked from a CoachViewModel by position,
 * and the layout shows a background gradient and image, a title, validity text, a banner image, a
 * plain subtitle and an HTML subtitle, a content block and a badge. Each setter stores its value,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the lock, and it writes views only when the position, coach or full-refresh bit is
 * set. Empty strings hide their views, and the HTML-bearing texts are parsed with Html.fromHtml
 * only when they are non-empty.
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

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.coach.CoachViewModel;

import app.binding.adapters.ViewStyler;

import java.util.List;

public class CoachCardBindingImpl extends CoachItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped from id to their slot in the array
     * that mapBindings fills. Slots 10 and 11 reach the superclass as plain view references.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362603, 10);
        sViewsWithIds.put(2131361997, 11);
    }

    private final LinearLayout rootLayout2;
    private final LinearLayout contentLayout;
    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView bannerView;
    /**
     * Pending-change bits are 0x1 for position, 0x2 for selected, 0x4 for coach and 0x8 for a full
     * refresh. The field starts with every bit set, but invalidateAll in the constructor
     * overwrites it with 0x8 before any binding pass.
     */
    private long mDirtyFlags = -1L;
    public CoachCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns 12 view slots, and the private
        // constructor picks the bound views out of that array by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CoachCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0
                , (LinearLayout) os[11]
                , (ConstraintLayout) os[1]
                , (ImageView) os[2]
                , (LinearLayout) os[10]
                , (TextView) os[5]
                , (TextView) os[6]
                , (ImageView) os[4]
        );
        // Each bound view's tag is cleared once mapBindings has located it. setRootTag ties this
        // binding to the root, and invalidateAll schedules the first full pass.
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        this.rootLayout2 = (LinearLayout) os[0];
        this.rootLayout2.setTag(null);
        this.contentLayout = (LinearLayout) os[3];
        this.contentLayout.setTag(null);
        this.titleView = (TextView) os[7];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) os[8];
        this.subtitleView.setTag(null);
        this.bannerView = (ImageView) os[9];
        this.bannerView.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, since the superclass is given 0 local fields, so a
        // field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches a numeric variable id to its typed setter. An unknown id changes nothing and
        // returns false, and a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (60 == variableId) {
            setPosition((Integer) variable);
        } else if (27 == variableId) {
            setHighlighted((Boolean) variable);
        } else if (28 == variableId) {
            setSelected((Boolean) variable);
        } else if (85 == variableId) {
            setCoach((CoachViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHighlighted(Boolean Highlighted) {
        this.selected = Highlighted;
    }
    public void setSelected(Boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setPosition(Integer Position) {
        // The position selects which card of the coach model is shown; a null position unboxes to
        // 0 during binding.
        this.position = Position;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    public void setCoach(CoachViewModel Coach) {
        // Replacing the coach sets bit 0x4, so the next pass re-reads the card at the current
        // position.
        this.coach = Coach;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits under the setters' lock means a setter that runs during
        // this pass leaves its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer position = this.position;
        CoachViewModel model = this.coach;
        // 0xd combines position (0x1), coach (0x4) and full refresh (0x8). When none of them is
        // set, every view keeps its current value.
        long positionOrCoachDirty = dirtyFlags & 0xdL;
        CharSequence subtitleHtmlText;
        List<String> backgroundColors;
        String backgroundImageUrl;
        int modelValidityVisibility;
        String modelTitle;
        String modelBannerImage;
        CharSequence subtitleText;
        boolean isModelValidityEmpty;
        boolean isModelSubtitleEmpty;
        boolean isModelSubtitleHtmlEmpty;
        boolean hasSubtitle;
        int modelTitleVisibility;
        int modelBannerImageVisibility;
        int subtitleHtmlVisibility;
        int subtitleVisibility;
        CharSequence validityText;
        String modelSubtitleHtml;
        String modelValidity;
        String modelSubtitle;
        if (positionOrCoachDirty != 0L) {
            // safeUnbox turns a null position into 0, so an unset position reads the first card. A
            // null model or a null card leaves every text null, and the emptiness checks below
            // treat null as empty.
            int index = ViewDataBinding.safeUnbox(position);
            CardsItem card;
            if (model != null) {
                card = model.getCard(index);
            } else {
                card = null;
            }
            CardsItem.Background background;
            if (card != null) {
                modelValidity = card.getValidity();
                validityText = modelValidity;
                background = card.getBackground();
                modelTitle = card.getTitle();
                modelSubtitle = card.getSubtitle();
                subtitleText = modelSubtitle;
                modelBannerImage = card.getBannerImage();
                modelSubtitleHtml = card.getSubtitleHtml();
                subtitleHtmlText = modelSubtitleHtml;
            } else {
                modelSubtitleHtml = null;
                subtitleHtmlText = null;
                modelValidity = null;
                validityText = null;
                background = null;
                modelTitle = null;
                modelSubtitle = null;
                subtitleText = null;
                modelBannerImage = null;
            }
            isModelValidityEmpty = TextUtils.isEmpty(validityText);
            boolean isModelTitleEmpty = TextUtils.isEmpty(modelTitle);
            isModelSubtitleEmpty = TextUtils.isEmpty(subtitleText);
            boolean isModelBannerImageEmpty = TextUtils.isEmpty(modelBannerImage);
            isModelSubtitleHtmlEmpty = TextUtils.isEmpty(subtitleHtmlText);
            if (positionOrCoachDirty != 0L) {
                // The constants OR'd into dirtyFlags here are per-result marker bits that later
                // steps read to choose a branch. For example, 0x100 is set only for a non-empty
                // validity and 0x4000000 only for a non-empty subtitle.
                dirtyFlags |= isModelValidityEmpty ? 33280L : 16640L;
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                dirtyFlags |= isModelTitleEmpty ? 128L : 64L;
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                dirtyFlags |= isModelSubtitleEmpty ? 134742048L : 67371024L;
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                dirtyFlags |= isModelBannerImageEmpty ? 2097152L : 1048576L;
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                dirtyFlags |= isModelSubtitleHtmlEmpty ? 8390656L : 4195328L;
            }
            CardsItem.GradientColor gradient;
            if (background != null) {
                gradient = background.getGradient();
                backgroundImageUrl = background.getImageUrl();
            } else {
                gradient = null;
                backgroundImageUrl = null;
            }
            // Visibility uses View constants 0 (VISIBLE), 4 (INVISIBLE) and 8 (GONE). Validity,
            // title and banner collapse with GONE when empty, while the plain and HTML subtitles
            // below use INVISIBLE and keep their space.
            if (isModelValidityEmpty) {
                modelValidityVisibility = 8;
            } else {
                modelValidityVisibility = 0;
            }
            if (isModelTitleEmpty) {
                modelTitleVisibility = 8;
            } else {
                modelTitleVisibility = 0;
            }
            // Defaults to INVISIBLE and becomes VISIBLE only when the HTML subtitle has text.
            subtitleHtmlVisibility = 4;
            if (isModelSubtitleEmpty) {
                subtitleVisibility = 4;
            } else {
                subtitleVisibility = 0;
            }
            hasSubtitle = !isModelSubtitleEmpty;
            if (isModelBannerImageEmpty) {
                modelBannerImageVisibility = 8;
            } else {
                modelBannerImageVisibility = 0;
            }
            if (!isModelSubtitleHtmlEmpty) {
                subtitleHtmlVisibility = 0;
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                if (hasSubtitle) {
                    // 0x2000 marks a present subtitle and 0x1000 an empty one. The badge step
                    // checks 0x1000 to fall back on the HTML subtitle.
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if (gradient != null) {
                backgroundColors = gradient.getColors();
            } else {
                backgroundColors = null;
            }
        } else {
            // These placeholders are never written to views, because the final write block is
            // gated by the same 0xd mask.
            modelSubtitleHtml = null;
            subtitleHtmlText = null;
            modelValidity = null;
            validityText = null;
            backgroundColors = null;
            backgroundImageUrl = null;
            modelValidityVisibility = 0;
            modelTitle = null;
            modelBannerImage = null;
            modelSubtitle = null;
            subtitleText = null;
            isModelValidityEmpty = false;
            isModelSubtitleEmpty = false;
            isModelSubtitleHtmlEmpty = false;
            hasSubtitle = false;
            modelTitleVisibility = 0;
            modelBannerImageVisibility = 0;
            subtitleHtmlVisibility = 0;
            subtitleVisibility = 0;
        }
        long contentDirty = dirtyFlags & 0xdL;
        int contentVisibility;
        if (contentDirty != 0L) {
            // the content block is hidden only when both subtitles are empty
            boolean bothSubtitlesEmpty;
            if (isModelSubtitleEmpty) {
                bothSubtitlesEmpty = isModelSubtitleHtmlEmpty;
            } else {
                bothSubtitlesEmpty = false;
            }
            if (contentDirty != 0L) {
                dirtyFlags |= bothSubtitlesEmpty ? 131072L : 65536L;
            }
            // Worked case: subtitle "" with subtitleHtml "<b>x</b>" gives a false result here, so
            // contentLayout gets 0 (VISIBLE). Both empty gives 8 (GONE).
            contentVisibility = bothSubtitlesEmpty ? 8 : 0;
        } else {
            contentVisibility = 0;
        }
        // Html.fromHtml runs only when the marker for a non-empty subtitle was set, so a null or
        // empty string is never parsed. Validity and the HTML subtitle below follow the same
        // pattern with bits 0x100 and 0x400.
        Spanned modelSubtitleSpanned = (dirtyFlags & 0x4000000L) != 0L ? Html.fromHtml(modelSubtitle) : null;
        boolean showBadge;
        // With an empty subtitle (marker 0x1000), the badge follows the HTML subtitle; with a
        // non-empty subtitle it is forced on further down. So subtitle "" and HTML "" give GONE,
        // and any other mix gives VISIBLE.
        if ((0x1000L & dirtyFlags) != 0L) {
            showBadge = !isModelSubtitleHtmlEmpty;
        } else {
            showBadge = false;
        }
        Spanned modelValiditySpanned = (dirtyFlags & 0x100L) != 0L ? Html.fromHtml(modelValidity) : null;
        Spanned modelSubtitleHtmlSpanned = (dirtyFlags & 0x400L) != 0L ? Html.fromHtml(modelSubtitleHtml) : null;
        long textDirty = dirtyFlags & 0xdL;
        int badgeVisibility;
        if (textDirty != 0L) {
            // A non-empty raw text is replaced by its parsed Spanned form. An empty one stays as
            // the raw null or empty value, which leaves the TextView blank.
            if (!isModelValidityEmpty) {
                validityText = modelValiditySpanned;
            }
            if (!isModelSubtitleHtmlEmpty) {
                subtitleHtmlText = modelSubtitleHtmlSpanned;
            }
            if (hasSubtitle) {
                showBadge = true;
            }
            if (!isModelSubtitleEmpty) {
                subtitleText = modelSubtitleSpanned;
            }
            if (textDirty != 0L) {
                dirtyFlags |= showBadge ? 33554432L : 16777216L;
            }
            badgeVisibility = showBadge ? 0 : 8;
        } else {
            subtitleHtmlText = null;
            badgeVisibility = 0;
            validityText = null;
            subtitleText = null;
        }
        // Views are written only under this mask. Validity goes into subtitleView, subtitle into
        // nameText and the HTML subtitle into timeText. The background gradient goes on rootLayout
        // and the background image on avatar.
        if ((dirtyFlags & 0xdL) != 0L) {
            ViewStyler.setDefaultGradient(this.rootLayout, backgroundColors);
            ViewStyler.loadImage(this.avatar, backgroundImageUrl);
            this.contentLayout.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(this.titleView, modelTitle);
            this.titleView.setVisibility(modelTitleVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, validityText);
            this.subtitleView.setVisibility(modelValidityVisibility);
            this.bannerView.setVisibility(modelBannerImageVisibility);
            ViewStyler.loadImage(this.bannerView, modelBannerImage);
            TextViewBindingAdapter.setText(this.nameText, subtitleText);
            this.nameText.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.timeText, subtitleHtmlText);
            this.timeText.setVisibility(subtitleHtmlVisibility);
            this.badge.setVisibility(badgeVisibility);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}

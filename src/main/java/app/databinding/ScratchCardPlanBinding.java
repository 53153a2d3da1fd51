/*
 * Binds two models into a scratch-card plan layout: a PlanDetailsModel whose promo card fills
 * three caption views, and a BootCampModel.CoachPack whose header, title, subtitle, call-to-action
 * and tag fill five more. Each setter stores its value, sets its own dirty bit (0x1 for plan
 * details, 0x2 for the coach pack) and requests a rebind, and invalidateAll sets 0x4.
 * executeBindings copies and clears the flags under the lock, then rebinds the promo views under
 * mask 0x5 and the coach-pack views under mask 0x6, so a change to one model leaves the other's
 * views alone. Non-empty texts are mostly parsed as HTML.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.billing.Product;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.ScratchCardModel;
import bot.touchkin.utils.layoututils.scratch.ScratchCardLayout;

import com.airbnb.lottie.LottieAnimationView;

public class ScratchCardPlanBinding extends PlanScratchBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    /**
     * These three views are owned by this class rather than by the superclass; they show the coach
     * pack's subtitle, title and header text respectively.
     */
    private final TextView subtitleView3;

    private final TextView subtitleView2;

    private final TextView titleView4;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long dirtyFlags = -1L;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 9 to 16 are found by view id; they go to the superclass, but none of them receives
        // a bound value in this class.
        viewsWithIds.put(R.id.progressView, 9);
        viewsWithIds.put(R.id.bottomLayout, 10);
        viewsWithIds.put(R.id.arrowView, 11);
        viewsWithIds.put(R.id.image, 12);
        viewsWithIds.put(R.id.scratchLayout, 13);
        viewsWithIds.put(R.id.logoLayout, 14);
        viewsWithIds.put(R.id.logoView, 15);
        viewsWithIds.put(R.id.overlayImage, 16);
    }

    public ScratchCardPlanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 19 routes to plan details and id 56 to the coach pack; other ids return false.
            case 19:
                setPlanDetails(((PlanDetailsModel) variable));
                break;
            case 56:
                setCoachPack(((BootCampModel.CoachPack) variable));
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlanDetails(@Nullable PlanDetailsModel PlanDetails) {
        this.planDetails = PlanDetails;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setCoachPack(@Nullable BootCampModel.CoachPack CoachPack) {
        this.coachPack = CoachPack;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlanDetailsModel planDetails = this.planDetails;
        BootCampModel.CoachPack coachPack = this.coachPack;
        ScratchCardModel promoCard = null;
        String promoCardTitle = null;
        String promoCardDescription = null;
        String promoCardSubTitle = null;
        // Starts as the raw promo subtitle and is replaced by the parsed text when the subtitle is
        // non-empty.
        CharSequence promoCardSubTitleText = null;
        boolean promoCardSubTitleIsEmpty = false;
        Product.DiscountTags coachPackTags = null;
        Cta coachPackCta = null;
        String tagText = null;
        int tagVisibility = 0;
        String ctaTitle = null;
        boolean ctaTitleIsEmpty = false;
        String coachPackHeaderText = null;
        CharSequence headerText = null;
        String coachPackTitle = null;
        CharSequence titleText = null;
        String coachPackSubtitle = null;
        CharSequence subtitleText = null;
        boolean coachPackHeaderTextIsEmpty = false;
        boolean coachPackTitleIsEmpty = false;
        boolean coachPackSubtitleIsEmpty = false;

        // Mask 0x5 covers a plan-details change and invalidateAll. A null model or promo card
        // leaves every promo text null, which isEmpty treats as empty.
        if ((dirtyFlags & 0x5L) != 0) {
            if (planDetails != null) {
                promoCard = planDetails.getPromoCard();
            }
            if (promoCard != null) {
                promoCardDescription = promoCard.getDescription();
                promoCardSubTitle = promoCard.getSubTitle();
                promoCardSubTitleText = promoCardSubTitle;
                promoCardTitle = promoCard.getTitle();
            }
            // Bit 0x20 marks a non-empty promo subtitle, and it is the only condition that lets
            // Html.fromHtml run on that subtitle further down.
            promoCardSubTitleIsEmpty = TextUtils.isEmpty(promoCardSubTitleText);
            if ((dirtyFlags & 0x5L) != 0) {
                if (promoCardSubTitleIsEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        // Mask 0x6 covers a coach-pack change and invalidateAll. The header, title and subtitle
        // each get a non-empty bit (0x200, 0x80 and 0x8) that later gates HTML parsing, so
        // fromHtml never sees null or "".
        if ((dirtyFlags & 0x6L) != 0) {
            if (coachPack != null) {
                coachPackHeaderText = coachPack.getHeaderText();
                headerText = coachPackHeaderText;
                coachPackCta = coachPack.getCta();
                coachPackTitle = coachPack.getTitle();
                titleText = coachPackTitle;
                coachPackSubtitle = coachPack.getSubtitle();
                subtitleText = coachPackSubtitle;
                coachPackTags = coachPack.getTags();
            }
            coachPackHeaderTextIsEmpty = TextUtils.isEmpty(headerText);
            coachPackTitleIsEmpty = TextUtils.isEmpty(titleText);
            coachPackSubtitleIsEmpty = TextUtils.isEmpty(subtitleText);
            if ((dirtyFlags & 0x6L) != 0) {
                if (coachPackHeaderTextIsEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (coachPackTitleIsEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (coachPackSubtitleIsEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if (coachPackCta != null) {
                ctaTitle = coachPackCta.getTitle();
            }
            if (coachPackTags != null) {
                tagText = coachPackTags.getText();
            }
            ctaTitleIsEmpty = TextUtils.isEmpty(ctaTitle);
            // Only null hides the tag; an empty tag string still counts as present.
            boolean hasTagText = tagText != null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (ctaTitleIsEmpty) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (hasTagText) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // VISIBLE (0) when there is tag text and INVISIBLE (4) when there is none, so the
            // button text keeps its space in the layout either way.
            tagVisibility = hasTagText ? 0 : 4;
        }
        // Each parse runs only when its non-empty bit was set above; otherwise the value stays
        // null and is not assigned to any view.
        Spanned coachPackSubtitleToHtml = (dirtyFlags & 0x8L) != 0 ? Html.fromHtml(coachPackSubtitle) : null;
        Spanned coachPackTitleToHtml = (dirtyFlags & 0x80L) != 0 ? Html.fromHtml(coachPackTitle) : null;
        Spanned promoCardSubTitleToHtml = (dirtyFlags & 0x20L) != 0 ? Html.fromHtml(promoCardSubTitle) : null;
        CharSequence ctaText = (dirtyFlags & 0x2000L) != 0 ? Html.fromHtml(ctaTitle) : null;
        Spanned coachPackHeaderTextToHtml = (dirtyFlags & 0x200L) != 0 ? Html.fromHtml(coachPackHeaderText) : null;

        // When the coach pack is dirty, each text takes its parsed form if non-empty and otherwise
        // keeps its raw value. Example: the header "<i>New</i>" shows a styled "New", and an empty
        // CTA title shows its raw value, null or "".
        long coachPackDirty = dirtyFlags & 0x6L;
        if (coachPackDirty != 0) {
            if (!coachPackSubtitleIsEmpty) {
                subtitleText = coachPackSubtitleToHtml;
            }
            if (!coachPackTitleIsEmpty) {
                titleText = coachPackTitleToHtml;
            }
            if (!coachPackHeaderTextIsEmpty) {
                headerText = coachPackHeaderTextToHtml;
            }
            if (ctaTitleIsEmpty) {
                ctaText = ctaTitle;
            }
        } else {
            ctaText = null;
            headerText = null;
            titleText = null;
            subtitleText = null;
        }
        long promoCardDirty = dirtyFlags & 0x5L;
        if (promoCardDirty != 0) {
            if (!promoCardSubTitleIsEmpty) {
                promoCardSubTitleText = promoCardSubTitleToHtml;
            }
        } else {
            promoCardSubTitleText = null;
        }

        // priceView shows the CTA text, while its content description gets the raw CTA title and
        // is set only on SDK level 4 or higher. buttonText shows the tag text without HTML
        // parsing.
        if (coachPackDirty != 0) {
            TextViewBindingAdapter.setText(this.titleView4, headerText);
            TextViewBindingAdapter.setText(this.subtitleView2, titleText);
            TextViewBindingAdapter.setText(this.subtitleView3, subtitleText);
            TextViewBindingAdapter.setText(this.priceView, ctaText);
            TextViewBindingAdapter.setText(this.buttonText, tagText);
            this.buttonText.setVisibility(tagVisibility);
            if (ViewDataBinding.getBuildSdkInt() >= 0x4) {
                this.priceView.setContentDescription(ctaTitle);
            }
        }
        // Only the promo subtitle is HTML-parsed; the description and title are set as plain
        // strings.
        if (promoCardDirty != 0) {
            TextViewBindingAdapter.setText(this.captionView, promoCardSubTitleText);
            TextViewBindingAdapter.setText(this.hintView, promoCardDescription);
            TextViewBindingAdapter.setText(this.extraView, promoCardTitle);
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
            // Bit 0x4 falls inside both mask 0x5 and mask 0x6, so the next pass rebinds every
            // bound view from both models.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Fourteen slots go to the superclass in its parameter order, with slot 0 as the
     * RelativeLayout root; slots 2, 3 and 4 become this class's own text views. Clearing the tags
     * removes the markers used to find the views, and invalidateAll schedules the first full
     * binding.
     */
    private ScratchCardPlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , ((ScratchCardLayout) bindings[14])
            , ((ImageView) bindings[10])
            , ((ImageView) bindings[11])
            , ((TextView) bindings[16])
            , ((TextView) bindings[12])
            , ((LottieAnimationView) bindings[9])
            , ((LinearLayout) bindings[15])
            , ((TextView) bindings[5])
            , ((FrameLayout) bindings[13])
            , ((TextView) bindings[8])
            , ((TextView) bindings[6])
            , ((TextView) bindings[7])
            , ((RelativeLayout) bindings[0])
            , ((TextView) bindings[1])
            );
        this.titleView4 = ((TextView) bindings[2]);
        this.titleView4.setTag(null);
        this.subtitleView2 = ((TextView) bindings[3]);
        this.subtitleView2.setTag(null);
        this.subtitleView3 = ((TextView) bindings[4]);
        this.subtitleView3.setTag(null);
        this.priceView.setTag(null);
        this.buttonText.setTag(null);
        this.captionView.setTag(null);
        this.hintView.setTag(null);
        this.bannerLayout.setTag(null);
        this.extraView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

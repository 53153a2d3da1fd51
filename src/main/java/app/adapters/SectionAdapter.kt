/*
 * Drives a vertical list of Sections, choosing a holder layout for each section from the cardType
 * of its cards and logging an analytics event every time a section is bound. getItemViewType maps
 * a card-type string to a private integer constant, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder recomputes the type, casts the holder and calls its bind
 * method. Sections with more than one card, or whose single card has no cardType, go to the nested
 * holder, and unrecognised types fall back to the title-only layout.
 */
package app.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.Section
import app.databinding.AbstractSocialProofBinding
import app.databinding.CardItemBinding2
import app.databinding.HeaderBinding
import app.databinding.HeaderItemBinding
import app.databinding.HeaderTabsBinding
import app.databinding.ItemCardBinding
import app.databinding.ItemHeaderBinding
import app.databinding.TitleOnlyItemBinding

class SectionAdapter(
    private val sections: List<Section>,
    private val itemClick: ItemActionListener,
    private val showDividers: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view-type ids returned by getItemViewType. They only need to differ from each
     * other and from the default type 0 that the fallback branch produces.
     */
    private val statusHeaderType = 3312
    private val iconRightType = 3314
    private val disclosureType = 3333
    private val abstractLargeType = 3316
    private val abstractSmallType = 3343
    private val nestedType = 3318
    private val socialProofType = 7971
    private val testimonialSliderType = 6381

    /**
     * Sends TDY_CARD_SEEN with the section's title, element id and state, using cardState when
     * present and cardType otherwise. It runs on every bind, so scrolling a section back into view
     * logs it again.
     */
    private fun sendSeenEvent(item: Section) {
        val bundle = Bundle()
        bundle.putString("TITLE", item.title)
        bundle.putString("ELEMENT_ID", item.elementId)
        bundle.putString("STATE", item.cardState ?: item.cardType)
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent("TDY_CARD_SEEN", bundle)
        )
    }


    override fun getItemCount() = sections.size

    override fun getItemViewType(position: Int): Int {
        val item = sections[position]
        // With exactly one card, that card's cardType is used, or nested_cards when it is null.
        // With zero cards the type stays empty and maps to the default view type. For example, a
        // section holding a single abstract_small card yields abstractSmallType, while two cards
        // of any type yield nestedType.
        val type = when {
            item.items!!.size > 1 -> "nested_cards"

            else -> {
                var cardType = ""
                item.items!!.forEach {
                    cardType = it.cardType ?: "nested_cards"
                }
                cardType
            }
        }
        return when (type) {
            "icon_right_mini" -> iconRightType
            "disclosure_mini" -> disclosureType
            "abstract_large" -> abstractLargeType
            "abstract_small" -> abstractSmallType
            "status_header" -> statusHeaderType
            "nested_cards" -> nestedType
            "testimonial_slider" -> testimonialSliderType
            "social_proof" -> socialProofType
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Each view type pairs a layout with its holder class, and onBindViewHolder casts back to
        // that same class, so the two mappings have to change together.
        return when (viewType) {
            statusHeaderType -> {
                val binding: TitleOnlyItemBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.title_only_item, parent, false
                    )
                TitleViewHolder(binding)
            }
            disclosureType -> {
                val binding: ItemCardBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.item_card, parent, false
                    )
                SectionItemsViewHolder(binding)
            }
            socialProofType -> {
                val binding: AbstractSocialProofBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.abstract_social_proof, parent, false
                    )
                SocialProofViewHolder(binding)
            }
            iconRightType -> {
                val binding: ItemHeaderBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.item_header, parent, false
                    )
                CardItemViewHolder2(binding)
            }

            testimonialSliderType -> {
                val binding: HeaderTabsBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.layout_testimonials, parent, false
                    )
                TestimonialSectionViewHolder(binding)
            }
            abstractSmallType -> {
                val binding: CardItemBinding2 =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.card_item2, parent, false
                    )
                SectionViewHolder(binding)
            }
            abstractLargeType -> {
                val binding: HeaderItemBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.header_item, parent, false
                    )
                SectionViewHolder2(binding)
            }
            nestedType -> {
                val binding: HeaderBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.layout_today_nested, parent, false
                    )
                NestedTodayViewHolder(binding)

            }
            else -> {
                // Unknown types get the title-only layout, the same as status headers.
                val binding: TitleOnlyItemBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.title_only_item, parent, false
                    )
                TitleViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the section at this position to pick which cast and bind
        // call apply.
        val itemViewType = getItemViewType(position)
        val item = sections[position]
        // The seen event fires before binding and for every view type, including types that get no
        // bind call below.
        sendSeenEvent(item)
        // Only the last section passes true for the disclosure holder's final-row flag, and views
        // of the default type are not bound here.
        if (itemViewType == statusHeaderType) {
            (holder as TitleViewHolder).bindTitles(item)
        } else if (itemViewType == disclosureType) {
            (holder as SectionItemsViewHolder)
                .bind(item, itemClick, showDividers, position == sections.size - 1)
        } else if(itemViewType == iconRightType) {
            (holder as CardItemViewHolder2).bindItems(item.items, item.header, itemClick)
        } else if (itemViewType == abstractLargeType) {
            (holder as SectionViewHolder2).bind(item, itemClick)
        } else if (itemViewType == abstractSmallType) {
            (holder as SectionViewHolder).bindSection(
                item,
                itemClick,
                item.header,
                item.progress
            )
        } else if (itemViewType == nestedType) {
            (holder as NestedTodayViewHolder).bind(item, itemClick)
        } else if (itemViewType == testimonialSliderType) {
            (holder as TestimonialSectionViewHolder).bind(item)
        } else if (itemViewType == socialProofType) {
            (holder as SocialProofViewHolder).animateSocialProof(item)
        }
    }
}

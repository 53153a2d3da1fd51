/*
 * Displays the items of one Section in a RecyclerView, choosing a layout and a holder for each
 * item from its cardType. getItemViewType maps each known cardType to a fixed number.
 * onCreateViewHolder inflates the layout that matches that number. onBindViewHolder casts the
 * holder back by the same number and passes it the item, the listener and, for some types, the
 * position and section progress. Each bind also logs a card-seen analytics event.
 */
package app.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import app.databinding.HeaderItemBinding
import app.databinding.ItemCardBinding
import app.databinding.ItemGridBinding
import app.databinding.ItemHeaderBinding
import app.databinding.CardItemBinding2
import app.databinding.TitleOnlyItemBinding
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.Item
import bot.touchkin.model.Section

class SectionAdapter2(private val section: Section,
                      private val itemCLick: ItemActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This runs on every bind, so a card scrolled off screen and back is logged again. A null
     * title, id or state is stored as null in the bundle.
     */
    private fun trackCardSeen(item: Item) {
        val bundle = Bundle()
        bundle.putString("TITLE", item.title)
        bundle.putString("ELEMENT_ID", item.elementId)
        bundle.putString("STATE", item.cardState)
        ChatApplication.logEvent(AnalyticsEvent("TDY_CARD_SEEN", bundle))
    }

    override fun getItemCount(): Int {
        // section.items must be non-null, because the !! throws otherwise; getItemViewType relies
        // on the same rule.
        return section.items!!.size
    }


    // Each known card type gets its own fixed view type number
    override fun getItemViewType(position: Int): Int {
        // Any other cardType, including null, falls back to the default view type 0 and gets the
        // title-only layout.
        return when (section.items!![position].cardType) {
            "abstract_mini" -> 7913
            "abstract_large" -> 1242
            "abstract_small" -> 2345
            "icon_right_mini" -> 8113
            "disclosure_mini" -> 6132
            else -> super.getItemViewType(position)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        section.items?.let { list ->
            val item = list[position] ?: return
            trackCardSeen(item)
            // These numbers must match the ones in onCreateViewHolder, or the cast throws
            // ClassCastException. For example, "disclosure_mini" gives 6132, which inflates
            // item_card and is bound by DisclosureMiniViewHolder. View type 0 has no branch here,
            // so its TitleViewHolder is not bound by this method.
            when (viewType) {
                1242 -> (holder as LargeCardViewHolder).bind(
                    item, position, section.progress, itemCLick
                )
                // The small card holder takes position and progress in a different argument order
                // from the large one, with null as its fourth argument.
                2345 -> (holder as SmallCardHolder).bindItem(
                    item, itemCLick, position, null, section.progress
                )
                7913 -> (holder as MiniCardViewHolder).bind(item, itemCLick)
                6132 -> (holder as DisclosureMiniViewHolder).bind(
                    item, itemCLick
                )
                8113 -> (holder as CardItemViewHolder).bind(item, itemCLick)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the returned holder's view itself.
        return when (viewType) {
            1242 -> {
                val binding =
                    DataBindingUtil.inflate<HeaderItemBinding>(
                        inflater,
                        R.layout.header_item,
                        parent,
                        false
                    )
                LargeCardViewHolder(binding)
            }

            2345 -> {
                val binding =
                    DataBindingUtil.inflate<CardItemBinding2>(
                        inflater,
                        R.layout.card_item2,
                        parent,
                        false
                    )
                SmallCardHolder(binding)
            }

            7913 -> {
                val binding =
                    DataBindingUtil.inflate<ItemGridBinding>(
                        inflater,
                        R.layout.item_grid,
                        parent,
                        false
                    )
                MiniCardViewHolder(binding)
            }

            6132 -> {
                val binding =
                    DataBindingUtil.inflate<ItemCardBinding>(
                        inflater,
                        R.layout.item_card,
                        parent,
                        false
                    )
                DisclosureMiniViewHolder(binding)
            }

            8113 -> {
                val binding =
                    DataBindingUtil.inflate<ItemHeaderBinding>(
                        inflater,
                        R.layout.item_header,
                        parent,
                        false
                    )
                CardItemViewHolder(binding)
            }

            else -> {
                // Handles view type 0 and any other number not listed above.
                val binding = DataBindingUtil.inflate<TitleOnlyItemBinding>(
                    inflater, R.layout.title_only_item, parent, false)
                TitleViewHolder(binding)
            }
        }
    }
}

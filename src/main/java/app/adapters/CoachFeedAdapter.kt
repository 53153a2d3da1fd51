/*
 * Turns a list of coach feed items into a RecyclerView of three card layouts, picked from each
 * item's card type string. getItemViewType maps that string to one of three private type ids.
 * onCreateViewHolder inflates the matching data-bound layout and wraps it in its holder.
 * onBindViewHolder works out the type again, casts the holder back and hands it the item and the
 * shared click listener, so the mapping in these methods has to stay in step.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import app.databinding.CardHeaderBinding
import app.databinding.SimpleCardBinding
import app.databinding.SummaryCardBinding
import bot.touchkin.model.CoachFeedItem

class CoachFeedAdapter(
    private val data: List<CoachFeedItem>,
    private val itemCLick: CoachFeedListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type ids used only inside this adapter; each id pairs one layout with one holder class.
     */
    private val TYPE_INFO = 1
    private val TYPE_TASK = 2
    private val TYPE_BANNER = 3

    /**
     * The row count is read from the list on every call, so it follows the list's current size.
     */
    override fun getItemCount(): Int = data.size

        /**
         * Matching ignores case, so "Task_Card" lowercases to "task_card" and gives TYPE_TASK. A
         * null or unknown card type falls back to TYPE_INFO, so every position gets one of the
         * three ids.
         */
        override fun getItemViewType(position: Int): Int {
            val cardType = data[position].cardType?.lowercase() ?: ""
            return when (cardType) {
                "info_card" -> TYPE_INFO
                "task_card" -> TYPE_TASK
                "banner_card" -> TYPE_BANNER
                else -> TYPE_INFO  // fallback to info
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Ids map to holders as TYPE_INFO to CoachFeedCardViewHolder on card_header, TYPE_TASK to
        // CoachFeedViewHolder on summary_card and TYPE_BANNER to DescriptionCardViewHolder on
        // simple_card.
        return when (viewType) {
            TYPE_INFO -> {
                val binding = DataBindingUtil.inflate<CardHeaderBinding>(
                    inflater,
                    R.layout.card_header,
                    parent,
                    false
                )
                CoachFeedCardViewHolder(binding)
            }

            TYPE_TASK -> {
                val binding = DataBindingUtil.inflate<SummaryCardBinding>(
                    inflater,
                    R.layout.summary_card,
                    parent,
                    false
                )
                CoachFeedViewHolder(binding)
            }
            TYPE_BANNER -> {
                val binding = DataBindingUtil.inflate<SimpleCardBinding>(
                    inflater,
                    R.layout.simple_card,
                    parent,
                    false
                )
                DescriptionCardViewHolder(binding)
            }

            else -> {
                val binding = DataBindingUtil.inflate<CardHeaderBinding>(
                    inflater,
                    R.layout.card_header,
                    parent,
                    false
                )
                CoachFeedCardViewHolder(binding)
            }
        }
    }

    /**
     * The type comes from the item rather than from the holder, so each cast holds only while
     * onCreateViewHolder builds the holder class listed for that id; a mismatch throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = data[position]
            when (getItemViewType(position)) {
                TYPE_INFO -> {
                (holder as CoachFeedCardViewHolder).bind(item, itemCLick)
            }
                TYPE_TASK -> {
              (holder as CoachFeedViewHolder).bind(item, itemCLick)
            }
                TYPE_BANNER -> {
                    (holder as DescriptionCardViewHolder).bind(item, itemCLick)
                }
            }
        }

}

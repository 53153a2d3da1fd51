/*
 * Lists JournalItem cards in a RecyclerView with two row layouts, chosen by each item's cardType.
 * getItemViewType maps the type string to an int, and onCreateViewHolder inflates the matching
 * binding and holder. onBindViewHolder asks for the same type again, casts the holder to match and
 * binds it with the shared ItemCtaListener. The type mapping and the holder creation must stay in
 * step, because the bind step casts without checking.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.model.JournalItem
import app.databinding.ImageCardBinding
import app.databinding.ImageListBinding

class JournalAdapter(
    private val items: List<JournalItem>,
    private val listener: ItemCtaListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @Override
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * These are the view type ids and they must differ, because RecyclerView creates and reuses
     * holders by this value.
     */
    private val bannerViewType = 1
    private val disclosureViewType = 2

    @Override
    override fun getItemViewType(position: Int): Int {
        // Any value other than the two known strings, null included, falls back to the disclosure
        // layout; for example "video_card" gets type 2.
        return when (items[position].cardType) {
            "banner_card" -> bannerViewType
            "disclosure_card" -> disclosureViewType
            else -> disclosureViewType
        }
    }

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item instead of being read from the holder, so the cast
        // below matches the holder that onCreateViewHolder built only while the item at this
        // position keeps the same cardType.
        val bannerCard = getItemViewType(position)
        if (bannerCard == bannerViewType) {
            (holder as JournalCardHolder).bind(items[position], listener)
        } else if (bannerCard == disclosureViewType) {
            (holder as JournalCardHolder2).bind(items[position], listener)
        }
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            bannerViewType -> {
                val binding1 = ImageCardBinding.inflate(inflater, parent, false)
                JournalCardHolder(binding1)
            }

            disclosureViewType -> {
                val binding2 = ImageListBinding.inflate(inflater, parent, false)
                JournalCardHolder2(binding2)
            }

            else -> {
                val binding3 = ImageCardBinding.inflate(inflater, parent, false)
                JournalCardHolder(binding3)
            }
        }
    }
}

/*
 * Adapts a possibly null list of CardsItem to a RecyclerView, inflating each row from the
 * language_option layout into an ImageLabelBinding. onBindViewHolder delegates to bindItem, which
 * sets the title and then the click callback, so every row reports to the one listener given at
 * construction.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageLabelBinding
import bot.touchkin.R
import bot.touchkin.model.CardsItem

class CardsAdapter(
    private val items: List<CardsItem>?,
    private val callback: OnItemClickListener
) : RecyclerView.Adapter<CardViewHolder>() {

    fun bindItem(holder: CardViewHolder, position: Int) {
        val item = items?.get(position)
        holder.bindTitle(item)
        holder.bindClick(item, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = DataBindingUtil.inflate<ImageLabelBinding>(
            LayoutInflater.from(parent.context),
            R.layout.language_option, parent, false
        )
        return CardViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so bindItem is never asked for a position in it.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        bindItem(holder, position)
    }

    interface OnItemClickListener {
        fun onItemClick(request: CardsItem?)
    }
}

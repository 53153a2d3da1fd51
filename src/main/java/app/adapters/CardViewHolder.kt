/*
 * Shows a CardsItem's title in an ImageLabelBinding row with the icon hidden, and forwards taps on
 * the container to the adapter's listener.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageLabelBinding
import bot.touchkin.model.CardsItem

class CardViewHolder (private val binding: ImageLabelBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bindTitle(item: CardsItem?) {
        // INVISIBLE keeps the icon's space in the layout.
        binding.icon.visibility = View.INVISIBLE
        binding.label.text = item?.title
    }

    fun bindClick(item: CardsItem?, callback: CardsAdapter.OnItemClickListener) {
        binding.container.setOnClickListener {
            callback.onItemClick(item)
        }
    }
}

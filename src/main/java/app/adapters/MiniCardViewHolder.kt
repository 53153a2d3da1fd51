/*
 * Binds one grid card from an Item, switching between a locked overlay card and the regular card
 * and optionally showing a left tag label. When the item is locked, the overlay's title, title
 * colour, gradient, background image and icon all come from its lockedOverlay. When it is not
 * locked, only the regular card is shown. Both cards send taps to the same onItemClicked2
 * callback.
 */
package app.adapters

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.ItemGridBinding
import bot.touchkin.model.Item

class MiniCardViewHolder(private val binding: ItemGridBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Every visibility is set in both branches because holders are reused, so a card first bound
     * as locked is reset when it is rebound as unlocked.
     */
    fun bind(item: Item, itemClick: ItemActionListener) {
        binding.item = item

        if (item.isLocked == true) {
            binding.secondCard.visibility = View.GONE
            binding.firstCard.visibility = View.VISIBLE
            val text = binding.footerText
            text.text = item.lockedOverlay?.title ?: ""
            // A null or empty titleColor falls back to white instead of reaching parseColor.
            text.setTextColor(
                Color.parseColor(
                    item.lockedOverlay?.titleColor.takeIf { it?.isNotEmpty() == true }
                        ?: "#FFFFFF"
                )
            )
            val colorArray = item.lockedOverlay?.background?.gradient?.colors
            ViewStyler.setTopBottomGradient(binding.bottomImage, colorArray)

            val backImage = item.lockedOverlay?.background?.imageUrl
            ViewStyler.loadImage(binding.bottomImage, backImage)

            binding.firstCard.setOnClickListener {
                itemClick.onItemClicked2(item)
            }
            val iconImage = item.lockedOverlay?.icon
            ViewStyler.loadImage(binding.topImage, iconImage)
        } else {
            binding.secondCard.visibility = View.VISIBLE
            binding.firstCard.visibility = View.GONE
        }
        binding.secondCard.setOnClickListener {
            itemClick.onItemClicked2(item)
        }
        if (item.leftTag != null) {
            val labelTextView = binding.labelText
            labelTextView.text = item.leftTag!!.title
            labelTextView.setTextColor(Color.parseColor(item.leftTag!!.titleColor))
            labelTextView.visibility = View.VISIBLE
            val background = item.leftTag!!.background
            // The null-safe equals returns false for a null type. A tag whose background type is
            // missing, or is neither solid nor gradient, keeps whatever background the reused view
            // already had.
            if (background?.type.equals("solid")) {
                ViewStyler.setRoundedColorWithAlpha(
                    labelTextView,
                    background?.solidColor ?: "#000000",
                    80f,
                    background?.opacity!!
                )
            } else if (background?.type.equals("gradient")) {
                val colors = background?.gradient?.colors
                ViewStyler.setGradientByDirection(labelTextView, colors, "vertical", 80f)
            }
        } else {
            binding.labelText.visibility = View.GONE
        }
    }

}

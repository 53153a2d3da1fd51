/*
 * Binds one Item into an ItemHeaderBinding row, choosing between a locked layout and a normal card
 * layout. Border and shadow styling go through LayoutDecorator first. A locked item then shows its
 * overlay and returns early, skipping every later step. An unlocked item is handed to data binding
 * and styled with an optional gradient, left tag and call-to-action pill. Taps on a locked card go
 * to onItemClicked2, and taps on an unlocked card or its pill go to onItemToggled.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.loadImage
import app.binding.adapters.setGradientByDirection
import app.binding.adapters.setRoundedColorWithAlpha
import app.databinding.ItemHeaderBinding
import bot.touchkin.model.Item
import bot.touchkin.utils.LayoutDecorator

class CardItemViewHolder(private val binding: ItemHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Item, itemCLick: ItemActionListener) {
        // Each color string goes through Color.parseColor, which throws IllegalArgumentException
        // on a string it can't parse. When colors are present, width must be non-null because of
        // the !! below.
        item.border?.let { border ->
            border.colors?.let { colorStrings ->

                val colorsArray = IntArray(colorStrings.size)
                colorStrings.forEachIndexed { index, colorStr ->
                    colorsArray[index] = Color.parseColor(colorStr) // Convert to Int
                }
                LayoutDecorator.applyBorder(
                    binding.cardView, colorsArray, border.width!!,
                    24, binding.root.context
                )
            }
        }

        // The shadow is applied only to unlocked items. Missing fields fall back to opacity 0.25,
        // offsets 0 and radius 8.
        item.shadow?.let { if (item.isLocked != true) LayoutDecorator.applyShadow(
            binding.cardView,
            Color.parseColor(it.color),
            it.opacity ?: 0.25f,
            it.x ?: 0,
            it.y ?: 0,
            it.radius ?: 8f
        ) }

        // A recycled holder can arrive in either state, so each branch sets the visibility of both
        // containers itself.
        if (item.isLocked == true) {
            binding.containerLayout.visibility = View.GONE
            binding.rightContainer.visibility = View.VISIBLE
            binding.subtitle.text = item.lockedOverlay?.title ?: ""
            binding.rightContainer.setOnClickListener {
                itemCLick.onItemClicked2(item)
            }
            binding.imageIcon.loadImage(item.lockedOverlay?.background?.imageUrl)
            binding.badgeIcon.loadImage(item.lockedOverlay?.icon)
            return
        }

        binding.containerLayout.visibility = View.VISIBLE
        binding.rightContainer.visibility = View.GONE
        binding.item = item

        binding.cardView.setOnClickListener {
            itemCLick.onItemToggled(item)
        }
        if (item.background != null && item.background?.gradient != null && item.background?.gradient?.colors != null) {
            binding.cardView.setGradientByDirection(
                item.background?.gradient?.colors,
                item.background?.gradient?.orientation, 84f
            )
        }
        // The tag and pill views are hidden first and shown again only when their data is present,
        // so a recycled row doesn't keep the previous item's tag or pill.
        binding.topMessage.visibility = View.GONE
        if (item.leftTag != null) {
            binding.topMessage.visibility = View.VISIBLE
            binding.topMessage.text = item.leftTag?.title ?: ""
            binding.topMessage.setTextColor(Color.parseColor(item.leftTag?.titleColor ?: "#000000"))
            // equals on the nullable type string is false for null, so a tag with no background
            // type gets no background drawn. The solid branch needs a non-null opacity because of
            // the !!.
            if (item.leftTag?.background?.type.equals("solid")) {
                binding.topMessage.setRoundedColorWithAlpha(
                    item.leftTag?.background?.solidColor ?: "#000000",
                    80f,
                    item.leftTag?.background?.opacity!!
                )
            } else if (item.leftTag?.background?.type.equals("gradient")) {
                binding.topMessage.setGradientByDirection(
                    item.leftTag?.background?.gradient?.colors,
                    "vertical",
                    80f
                )
            }
        }

        binding.leftContainer.visibility = View.GONE
        item.cta?.let {
            binding.leftContainer.visibility = View.VISIBLE
            binding.bottomSubtitle?.apply {
                visibility =
                    if (it.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                text =
                    if (it.title.isNullOrEmpty()) "" else it.title
                setTextColor(Color.parseColor(it.titleColor))
            }

            val desiredCornerRadius = 80f // The desired corner radius
            val shape = GradientDrawable().apply {
                this.shape = GradientDrawable.RECTANGLE
                this.cornerRadius = desiredCornerRadius
                setStroke(1, Color.parseColor(it.borderColor))
                setColor(Color.parseColor(it.fillColor))
            }

            binding.leftContainer.background = shape
        }
        // This listener is set even when the item has no cta, but the container is then GONE and
        // can't be tapped.
        binding.leftContainer.setOnClickListener {
            itemCLick.onItemToggled(item)
        }
    }
}

/*
 * Styles one card view from a single Item and sends taps on it back to the listener. bind first
 * adjusts margins for one element id. It then hands the parsed border colors, the shadow values
 * and either a solid or a gradient background to the shared styling helpers, and binds the item to
 * the layout. Holders are reused across positions, so each call reapplies what it sets and
 * replaces the click listener.
 */
package app.adapters

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.ItemCardBinding
import bot.touchkin.model.Item
import bot.touchkin.utils.LayoutDecorator

class DisclosureMiniViewHolder(private val checkinItemBinding: ItemCardBinding)
    : RecyclerView.ViewHolder(checkinItemBinding.root) {
    fun bind(item: Item, itemCLick: ItemActionListener) {
        if(item.elementId.equals("sponsoredby_card")){
            val marginLayoutParams = checkinItemBinding.cardView.layoutParams as ViewGroup.MarginLayoutParams
            // applyDimension converts dp to pixels using the screen density, and toInt truncates.
            // At density 2.75, 10dp becomes 27.5, so 27 px, and 14dp becomes 38.5, so 38 px.
            val topMarginInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f,
                checkinItemBinding.root.context.resources.displayMetrics).toInt()
            val bottomMarginInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14f,
                checkinItemBinding.root.context.resources.displayMetrics).toInt()

            marginLayoutParams.topMargin = topMarginInPx
            marginLayoutParams.bottomMargin = bottomMarginInPx
            checkinItemBinding.cardView.layoutParams = marginLayoutParams
        }
        item.border?.let { border->
            val  colors =border.colors
            // Each color string must be parseable by Color.parseColor, or it throws
            // IllegalArgumentException. A null list skips the border entirely.
            val parsedColors = colors?.let { colorList ->
                IntArray(colorList.size) { index ->
                    Color.parseColor(colorList[index])
                }
            }
            parsedColors?.let {
                // width must be non-null whenever colors are present, because the !! throws
                // otherwise.
                val borderWidth = border.width!!
                val radius=24
                LayoutDecorator.applyBorder(checkinItemBinding.cardView, parsedColors, borderWidth, radius, checkinItemBinding.root.context)
            }
        }
        item.shadow?.let { shadow->
            val colorInt = Color.parseColor(shadow.color)
            // Missing shadow fields fall back to 0.25 opacity, zero offsets and radius 8. The
            // color has no fallback and must parse.
            val opacity: Float = shadow.opacity ?: 0.25f
            val x = shadow.x ?: 0
            val y = shadow.y ?: 0
            val radius = shadow.radius ?: 8f
            LayoutDecorator.applyShadow(checkinItemBinding.cardView,colorInt,opacity,x,y,radius)
        }
        checkinItemBinding.item = item
        item.background?.let { background ->
            val solidColorIsNotEmpty = !background.getSolidColor().isNullOrEmpty()

            // A non-empty solid color takes precedence. The gradient is used only when no solid
            // color is set and both the gradient and its colors are non-null.
            if (solidColorIsNotEmpty) {
                val cornerRadius = 60f // Corner radius
                ViewStyler.setRoundedColorWithAlpha(
                    checkinItemBinding.cardView,
                    background.solidColor,
                    cornerRadius,
                    background.opacity
                )
            } else if (background.gradient != null && background.gradient.colors != null) {
                // Apply gradient if present and solid color is not set
                val radius = 40f // Corner radius
               ViewStyler.setGradientByDirection(
                   checkinItemBinding.cardView,
                   background.gradient.colors,
                    background.gradient.orientation,
                   radius
               )
            }
        }

        // setOnClickListener replaces any earlier listener, so a recycled holder reports only the
        // item from its latest bind.
        checkinItemBinding.cardView.setOnClickListener {
            itemCLick.onItemClicked2(item)
        }
    }

}

/*
 * Applies every item of a Section, one after another, to a single card layout. For each item it
 * sets the card's margins, border, shadow, badge visibility, bound item and click listener. Each
 * pass overwrites the one before, so the bound item and the click target end up as the last
 * item's. Styling goes through the same helpers the single-item holder uses, but with a larger
 * gradient corner radius.
 */
package app.adapters

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.ItemCardBinding
import bot.touchkin.model.Section
import bot.touchkin.utils.LayoutDecorator

class SectionItemsViewHolder(private val checkinItemBinding: ItemCardBinding)
    : RecyclerView.ViewHolder(checkinItemBinding.root) {
    fun bind(item: Section, itemCLick: ItemActionListener, showBadge: Boolean, showBadgeText: Boolean) {
        // A null or empty item list leaves the view exactly as an earlier bind left it.
        val items = item.items
        if (items != null) {
            for (itemCard in items) {
                if(itemCard.elementId.equals("sponsoredby_card")){
                    val marginLayoutParams = checkinItemBinding.cardView.layoutParams as ViewGroup.MarginLayoutParams
                    // The sponsored card gets a 10dp top margin and a 14dp bottom margin. At
                    // density 2.0 these become 20 px and 28 px.
                    val topMarginInPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f,
                        checkinItemBinding.root.context.resources.displayMetrics).toInt()
                    val bottomMarginInPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 14f,
                        checkinItemBinding.root.context.resources.displayMetrics).toInt()

                    marginLayoutParams.topMargin = topMarginInPx
                    marginLayoutParams.bottomMargin = bottomMarginInPx
                    checkinItemBinding.cardView.layoutParams = marginLayoutParams
                }else {
                    // Other items get an 18dp top margin, which is 54 px at density 3.0. This
                    // branch does not touch the bottom margin, so it keeps whatever value it
                    // already had.
                    val marginLayoutParams = checkinItemBinding.cardView.layoutParams as ViewGroup.MarginLayoutParams
                    val topMarginInPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 18f,
                        checkinItemBinding.root.context.resources.displayMetrics).toInt()
                    marginLayoutParams.topMargin = topMarginInPx
                    checkinItemBinding.cardView.layoutParams = marginLayoutParams
                }

                itemCard.border?.let { border->
                    val  colors =border.colors
                    // Every color string must parse, or Color.parseColor throws. A null list skips
                    // the border.
                    val parsedColors = colors?.let { colorList ->
                        IntArray(colorList.size) { index ->
                            Color.parseColor(colorList[index])
                        }
                    }
                    parsedColors?.let {
                        // width must be non-null whenever the border has colors, because the !!
                        // throws otherwise.
                        val borderWidth = border.width!!
                        val radius=24
                        LayoutDecorator.applyBorder(checkinItemBinding.cardView,parsedColors,borderWidth,radius,checkinItemBinding.root.context)
                    }
                }
                itemCard.shadow?.let { shadow->
                    val colorInt = Color.parseColor(shadow.color)
                    // Missing shadow fields default to 0.25 opacity, zero offsets and radius 8.
                    // The color string has no default and must parse.
                    val opacity: Float = shadow.opacity ?: 0.25f
                    val x = shadow.x ?: 0
                    val y = shadow.y ?: 0
                    val radius = shadow.radius ?: 8f
                    LayoutDecorator.applyShadow(checkinItemBinding.cardView,colorInt,opacity,x,y,radius)
                }
                // The badge is made visible only when both flags are true; this method never hides
                // it.
                if(showBadge && showBadgeText){
                    checkinItemBinding.badgeText.visibility=View.VISIBLE
                }
                checkinItemBinding.item = itemCard
                itemCard.background?.let { background ->
                    val solidColorIsNotEmpty = !background.getSolidColor().isNullOrEmpty()

                    // A non-empty solid color takes precedence. The gradient applies only when no
                    // solid color is set and the gradient and its colors are both non-null.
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
                        val radius = 84f // Corner radius
                        ViewStyler.setGradientByDirection(
                            checkinItemBinding.cardView,
                            background.gradient.colors,
                            background.gradient.orientation,
                            radius
                        )
                    }
                }

                // Each pass replaces the listener, so a tap reports only the final item of the
                // loop.
                checkinItemBinding.cardView.setOnClickListener {
                    itemCLick.onItemClicked2(itemCard)
                }
            }
        }
    }
}

/*
 * Renders one large card in a list, optionally as a step on a vertical progress timeline. bind
 * works through independent blocks in a fixed order: timeline connectors and point icon, then the
 * locked overlay on secondCard versus the normal firstCard, title and subtitle, border, shadow,
 * left and right tags, the CTA pill, and last the card background. Colors arrive as strings and
 * are turned into ints with Color.parseColor, with white or black used where a value is missing.
 * Taps on either card go to ItemActionListener.onItemClicked2, and a tap on the CTA goes to
 * onItemToggled.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.HeaderItemBinding
import bot.touchkin.model.Item
import bot.touchkin.model.Progress
import bot.touchkin.utils.AppUtils
import bot.touchkin.utils.LayoutDecorator

class LargeCardViewHolder internal constructor(private val largeCardBinding: HeaderItemBinding) : RecyclerView.ViewHolder(
    largeCardBinding.root){

    fun bind(
        item: Item,
        index: Int,
        progress: Progress?,
        itemCLick: ItemActionListener
    ) {

        val blackColor = "#000000"
        val whiteColor = "#FFFFFF"
        val defaultText = ""

        // progress handling
        progress?.let {
            // Connectors are hidden at the ends of the timeline. With 3 points, index 0 hides the
            // footer line and index 2 hides the top line; with a single point both are hidden.
            // INVISIBLE keeps their layout space.
            if (index == 0) {
                largeCardBinding.footerDottedLine.visibility = View.INVISIBLE
            } else {
                largeCardBinding.footerDottedLine.visibility = View.VISIBLE
            }
            if (index == progress.points.size - 1) {
                largeCardBinding.topDottedLine.visibility = View.INVISIBLE
            } else {
                largeCardBinding.topDottedLine.visibility = View.VISIBLE
            }

            // Only the exact string "dotted" draws broken lines; any other value, including null,
            // gives solid lines.
            if (progress.lineType == "dotted") {
                largeCardBinding.footerDottedLine.filled = false
                largeCardBinding.topDottedLine.filled = false
            } else {
                largeCardBinding.footerDottedLine.filled = true
                largeCardBinding.topDottedLine.filled = true
            }

            // index must be within progress.points, otherwise this throws
            // IndexOutOfBoundsException.
            val point = progress.points[index]

            // The circle is tinted only for a filled point with a color; an image, when present,
            // is then loaded into the same icon view.
            if (point.filled && point.color.isNotEmpty()) {
                AppUtils.setCircleBackgroundColor(
                    largeCardBinding.bottomIcon, point.color
                )
            }

            if (!point.image.isNullOrEmpty()) {
                ViewStyler.loadImage(largeCardBinding.bottomIcon, point.image)
            }

            // Both connectors take the point's color whether or not the point is filled.
            largeCardBinding.footerDottedLine.dotColor = point.color
            largeCardBinding.topDottedLine.dotColor = point.color
        }

        // locked overlay handling

        if (item.isLocked == true) {
            // The shadow defaults here (opacity 0.25, no offset, blur 8) are the same as those
            // used for firstCard further down.
            if (item.shadow != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which aborts the whole bind.
                val color = Color.parseColor(item.shadow.color)

                val opacity = item.shadow.opacity ?: 0.25f
                val xOffset = item.shadow.x ?: 0
                val yOffset = item.shadow.y ?: 0
                val blurRadius = item.shadow.radius ?: 8f

                LayoutDecorator.applyShadow(
                    largeCardBinding.secondCard, color, opacity, xOffset, yOffset, blurRadius
                )
            }

            // A locked item shows only secondCard; the unlocked branch below brings firstCard
            // back, which matters for recycled holders.
            largeCardBinding.firstCard.visibility = View.GONE
            largeCardBinding.secondCard.visibility = View.VISIBLE

            val locked = item.lockedOverlay

            val title = locked?.title ?: defaultText
            largeCardBinding.captionText.text = title
            largeCardBinding.secondCard.setOnClickListener { v: View? ->
                onLockedCardClicked(
                    itemCLick, item, v
                )
            }

            // locked image logic
            val colors = locked?.background?.gradient?.colors

            // Gradient and image both target secondIcon; a null color list or URL is passed
            // through as it is.
            ViewStyler.setTopBottomGradient(largeCardBinding.secondIcon, colors)
            val imageUrl = locked?.background?.imageUrl
            ViewStyler.loadImage(largeCardBinding.secondIcon, imageUrl)

            ViewStyler.loadImage(largeCardBinding.thirdIcon, locked?.icon)


        } else {
            largeCardBinding.firstCard.visibility = View.VISIBLE
            largeCardBinding.secondCard.visibility = View.GONE
        }

        // title
        val titleColor = item.titleColor

        // An empty or null titleColor falls back to white, so "" yields #FFFFFF.
        val finalColor =
            if (!titleColor.isNullOrEmpty()) item.titleColor
            else whiteColor

        largeCardBinding.footerNoteText.text = item.title

        largeCardBinding.footerNoteText.setTextColor(Color.parseColor(finalColor))

        // subtitle
        val subtitleColor = item.subtitleColor

        val finalSubtitleColor =
            if (!subtitleColor.isNullOrEmpty()) item.subtitleColor
            else whiteColor

        largeCardBinding.footerSubtitleText.text =
            if (!TextUtils.isEmpty(item.subtitle)) item.subtitle else defaultText

        largeCardBinding.footerSubtitleText.setTextColor(
            Color.parseColor(finalSubtitleColor)
        )

        // border
        val colorsList = item.border?.colors

        if (colorsList != null) {
            // Each border color string is parsed in order, so ["#FF0000", "#00FF00"] becomes an
            // IntArray of two ints.
            val colors = IntArray(colorsList.size)

            var i = 0
            for (s in colorsList) {
                colors[i] = Color.parseColor(s)
                i++
            }

            // The width is force-unwrapped, so a border with colors but no width throws
            // NullPointerException.
            val width = item.border!!.width!!

            LayoutDecorator.applyBorder(
                largeCardBinding.firstCard, colors, width, 24, largeCardBinding.root.context
            )
        }

        // shadow
        if (item.shadow != null) {
            // For a locked item this shadow is also drawn on firstCard, which is GONE; the visible
            // shadow was drawn on secondCard above.
            val color = Color.parseColor(item.shadow.color)

            val opacity = item.shadow.opacity ?: 0.25f
            val xOffset = item.shadow.x ?: 0
            val yOffset = item.shadow.y ?: 0
            val blurRadius = item.shadow.radius ?: 8f

            LayoutDecorator.applyShadow(
                largeCardBinding.firstCard,
                color,
                opacity,
                xOffset,
                yOffset,
                blurRadius
            )
        }

        // left tag
        if (item.leftTag != null) {

            val tv = largeCardBinding.footerCaptionText

            tv.visibility = View.VISIBLE

            tv.setText(item.leftTag.title ?: defaultText)

            tv.setTextColor(
                Color.parseColor(item.leftTag.titleColor ?: blackColor)
            )

            val bg = item.leftTag.background

            // equals on a nullable type is false when the type is null, so a missing background
            // leaves the tag's background untouched, and so does any unknown type.
            if (bg?.type.equals("solid")) {
                // A solid tag background requires an opacity: it is force-unwrapped, and a null
                // value throws.
                ViewStyler.setRoundedColorWithAlpha(
                    tv, item.leftTag.background?.solidColor ?: blackColor, 80f,
                    item.leftTag.background?.opacity!!
                )
            } else if (bg?.type.equals("gradient")) {
                ViewStyler.setGradientByDirection(
                    tv, item.leftTag.background?.gradient?.colors, "vertical",
                    80f
                )
            }
        } else {
            largeCardBinding.footerCaptionText.visibility = View.GONE
        }

        // right tag
        if (item.rightTag != null) {

            val tv = largeCardBinding.footerValueText

            tv.visibility = View.VISIBLE

            tv.setText(item.rightTag.title ?: defaultText)

            tv.setTextColor(
                Color.parseColor(item.rightTag.titleColor ?: blackColor)
            )

            // The icon shows only with a leftIcon URL and is hidden in both other cases, so a
            // recycled row loses it.
            if (!item.rightTag.leftIcon.isNullOrEmpty()) {
                AppUtils.loadImage(largeCardBinding.footerIcon, item.rightTag.leftIcon, false)
                largeCardBinding.footerIcon.visibility = View.VISIBLE
            } else {
                largeCardBinding.footerIcon.visibility = View.GONE
            }

            val bg = item.rightTag.background

            // The right tag's background goes onto rightLayout rather than onto the text view.
            if (bg?.type.equals("solid")) {
                ViewStyler.setRoundedColor(
                    largeCardBinding.rightLayout,
                    item.rightTag.background?.solidColor ?: blackColor,
                    80f
                )
            } else if (bg?.type.equals("gradient")) {
                ViewStyler.setGradientByDirection(
                    largeCardBinding.rightLayout, item.rightTag.background?.gradient?.colors,
                    "vertical",
                    80f
                )
            }
        } else {
            largeCardBinding.footerValueText.visibility = View.GONE
            largeCardBinding.footerIcon.visibility = View.GONE
        }

        // CTA
        if (item.cta != null) {

            largeCardBinding.leftLayout.visibility = View.VISIBLE

            val tv = largeCardBinding.footerTitleText

            // Visibility and text come from the same check, so an empty title hides the label
            // while the pill itself stays visible.
            tv.visibility =
                if (item.cta.title.isNullOrEmpty()) View.GONE
                else View.VISIBLE

            tv.text =
                if (!item.cta.title.isNullOrEmpty()) item.cta.title
                else defaultText

            tv.setTextColor(
                Color.parseColor(item.cta.titleColor)
            )

            if (!TextUtils.isEmpty(item.cta.icon)) {
                largeCardBinding.firstIcon.visibility = View.VISIBLE
            }

            AppUtils.loadImage(largeCardBinding.firstIcon, item.cta.icon, false)

            // The pill is drawn in code: a rectangle with an 80px radius and a 1px stroke, white
            // border and black fill unless the CTA supplies borderColor or fillColor.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 80f

            val strokeColor =
                if (!item.cta.borderColor.isNullOrEmpty()) item.cta.borderColor
                else whiteColor

            val bgColor =
                if (!item.cta.fillColor.isNullOrEmpty()) item.cta.fillColor
                else blackColor

            drawable.setStroke(1, Color.parseColor(strokeColor))
            drawable.setColor(Color.parseColor(bgColor))

            largeCardBinding.leftLayout.setBackground(drawable)

            // The main card's click listener is set only inside the CTA branch; without a CTA it
            // is cleared below, and firstCard does not respond to taps.
            largeCardBinding.firstCard.setOnClickListener { v: View? ->
                onMainCardClicked(
                    itemCLick, item, v
                )
            }

            largeCardBinding.leftLayout.setOnClickListener { view: View? ->
                onCtaClicked(
                    itemCLick, item, view
                )
            }
        } else {
            largeCardBinding.leftLayout.visibility = View.GONE
            largeCardBinding.leftLayout.setOnClickListener(null)
            largeCardBinding.firstCard.setOnClickListener(null)
        }

        // Assigns the item to the binding's item variable for any expressions in the layout.
        largeCardBinding.item = item

        // background gradient/solid
        if (item.background != null) {
            // Only "solid" and "gradient" are handled, with an 84px corner radius against 80px on
            // the pills; a gradient also needs non-null gradient and colors.
            if (!item.background.type.isNullOrEmpty()) {
                if (item.background.type == "solid") {
                    ViewStyler.setRoundedColor(
                        largeCardBinding.firstCard, item.background.solidColor
                            ?: blackColor, 84f
                    )
                } else if (item.background.type == "gradient") {
                    if (item.background.gradient != null && item.background.gradient.colors != null) {

                        ViewStyler.setGradientByDirection(
                            largeCardBinding.firstCard, item.background.gradient.colors,
                            item.background.gradient.orientation, 84f
                        )
                    }
                }
            }
        }
    }


    private fun onLockedCardClicked(itemCLick: ItemActionListener, item: Item, v: View?) {
        itemCLick.onItemClicked2(item)
    }

    private fun onMainCardClicked(itemCLick: ItemActionListener, item: Item, view: View?) {
        itemCLick.onItemClicked2(item)
    }

    private fun onCtaClicked(itemCLick: ItemActionListener, item: Item, view: View?) {
        itemCLick.onItemToggled(item)
    }
}

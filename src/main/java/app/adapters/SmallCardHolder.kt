/*
 * Binds one Item into a CardItemBinding2 row, optionally with a progress timeline and a header.
 * bindItem first draws the timeline connectors and point for the row's position, then binds the
 * header and its accessory (a CTA label or a row of counter dots), then applies the border and
 * shadow. Last, it shows either the locked left card or the unlocked right card with tags,
 * background and the data-bound item. Clicks on either card go to
 * ItemActionListener.onItemClicked2, and a CTA accessory click logs an analytics event before it
 * calls onAction.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.AccessoryView
import bot.touchkin.model.Header
import bot.touchkin.model.Item
import bot.touchkin.model.Progress
import bot.touchkin.utils.AppUtils
import bot.touchkin.utils.LayoutDecorator
import app.databinding.CardItemBinding2
import app.binding.adapters.ViewStyler

class SmallCardHolder(private val binding: CardItemBinding2) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Only the "cta" and "counter" types change any views; any other cardType, or an empty one,
     * leaves the footer and rowThree as they were.
     */
    private fun bindAccessory(accessoryView: AccessoryView, listener: ItemActionListener) {
        if (!TextUtils.isEmpty(accessoryView.cardType)) {
            when (accessoryView.cardType) {
                "cta" -> {
                    // The cta and counter branches each hide the other's view, so a recycled row
                    // shows only one accessory.
                    binding.rowThree.setVisibility(View.GONE)
                    val ctaLabel = binding.footerView
                    ctaLabel.setVisibility(View.VISIBLE)
                    ctaLabel.setText(accessoryView.title)
                    // Color.parseColor throws IllegalArgumentException on a malformed or unknown
                    // color string, and the same holds for every parseColor call in this class.
                    ctaLabel.setTextColor(Color.parseColor(accessoryView.titleColor))

                    binding.footerView.setOnClickListener { onAccessoryClicked(accessoryView, listener, it) }
                }
                "counter" -> {
                    val context = binding.getRoot().getContext()
                    binding.footerView.setVisibility(View.GONE)
                    binding.rowThree.setVisibility(View.VISIBLE)
                    val numericLabel = binding.detailView
                    numericLabel.setText(accessoryView.title)
                    numericLabel.setTextColor(Color.parseColor(accessoryView.titleColor))

                    // Clearing first stops dots from an earlier bind of this recycled row from
                    // piling up.
                    binding.rowTwo.removeAllViews()

                    // One dot per step, filled for the completed ones
                    for (i in 0 until accessoryView.totalCount!!) {
                        val view = View(context)
                        // Each dot is 33x33 px with 6 px side margins, and weight 1 gives every
                        // dot an equal share of the spare row width.
                        val params = LinearLayout.LayoutParams(33, 33, 1.0f)
                        params.setMargins(6, 0, 6, 0)
                        
                        view.layoutParams = params
                        
                        // Dots with an index below completedCount take filledColor, so totalCount
                        // 5 with completedCount 2 gives two filled dots and three unfilled ones.
                        val borderColor = if (i < accessoryView.completedCount!!) 
                            accessoryView.filledColor 
                        else 
                            accessoryView.unfilledColor
                            
                        view.background = createSolidDrawable(borderColor!!)
                        binding.rowTwo.addView(view)
                    }
                }
            }
        }
    }

    /**
     * A null toolpackId or action is passed on as an empty string.
     */
    private fun onAccessoryClicked(accessoryView: AccessoryView, listener: ItemActionListener, view: View) {
        trackHeaderCta(accessoryView)
        listener.onAction(
            accessoryView.toolpackId.orEmpty(),
            accessoryView.action.orEmpty()
        )
    }

    /**
     * Locked and unlocked clicks both pass the item unchanged to onItemClicked2.
     */
    private fun onLockedClicked(listener: ItemActionListener, item: Item, view: View) {
        listener.onItemClicked2(item)
    }

    private fun onUnlockedClicked(listener: ItemActionListener, item: Item, view: View) {
        listener.onItemClicked2(item)
    }

    /**
     * Builds an oval filled with the parsed color, which serves as a counter dot background.
     */
    private fun createSolidDrawable(color: String): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.OVAL)
        drawable.setColor(Color.parseColor(color))
        return drawable
    }

    private fun trackHeaderCta(accessoryView: AccessoryView) {
        val properties = Bundle().apply {
            putString("TITLE", accessoryView.title)
            putString("ACTION", accessoryView.action)
        }
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("TDY_HEADER_CTA_CLICKED", properties))
    }

    /**
     * itemPosition indexes progress.points, so it must be within points' bounds whenever progress
     * is not null.
     */
    fun bindItem(item: Item, listener: ItemActionListener, itemPosition: Int, header: Header?, progress: Progress?) {
        if (progress != null) {
            // The first row hides the bottom connector and the last row hides the top one. With 3
            // points, row 0 shows only the top line, row 1 shows both, and row 2 shows only the
            // bottom.
            if (itemPosition == 0) {
                binding.dottedLineBottom.setVisibility(View.INVISIBLE)
            } else {
                binding.dottedLineBottom.setVisibility(View.VISIBLE)
            }
            if (itemPosition == progress.points.size - 1) {
                binding.dottedLineTop.setVisibility(View.INVISIBLE)
            } else {
                binding.dottedLineTop.setVisibility(View.VISIBLE)
            }

            // A lineType of "dotted" draws unfilled connectors; any other value, null included,
            // draws filled ones.
            if ("dotted" == progress.lineType) {
                binding.dottedLineBottom.filled = false
                binding.dottedLineTop.filled = false
            } else {
                binding.dottedLineBottom.filled = true
                binding.dottedLineTop.filled = true
            }

            val point = progress.points[itemPosition]

            // An empty point color leaves the circle and connector colors as they were, and the
            // circle background is set only for filled points.
            if (point.color.isNotEmpty()) {
                if (point.filled) {
                    AppUtils.setCircleBackgroundColor(binding.rightImageView, point.color)
                }
                binding.dottedLineBottom.dotColor = progress.points[itemPosition].color
                binding.dottedLineTop.dotColor = progress.points[itemPosition].color
            }

            // A point image, when present, is loaded into the same rightImageView after any circle
            // color has been applied.
            if (!point.image.isNullOrEmpty()) {
                ViewStyler.loadImage(binding.rightImageView, point.image)
            }

        }

        if (header != null) {
            // The header goes through data binding, and its accessory is bound by hand below.
            binding.setHeader(header)

            if (header.accessoryView != null) {
                bindAccessory(header.accessoryView, listener)
            }
        }

        // Border colors are parsed in order into an int array, and the border needs a non-null
        // width because of width!!.
        if (item.border != null && item.border.colors != null) {
            val colors = IntArray(item.border.colors.size)
            item.border.colors.forEachIndexed { index, color ->
                colors[index] = Color.parseColor(color)
            }
            LayoutDecorator.applyBorder(binding.rightCard, colors, item.border.width!!, 24, binding.getRoot().getContext())
        }


        // Missing shadow values default to opacity 0.25, offsets 0 and radius 8.
        if (item.shadow != null) {
            LayoutDecorator.applyShadow(binding.rightCard, Color.parseColor(item.shadow.color), item.shadow.opacity ?: 0.25f, item.shadow.x ?: 0, item.shadow.y ?: 0, item.shadow.radius ?: 8.0f)
        }

        // Only isLocked == true shows the locked left card; false or null shows the unlocked right
        // card.
        if (item.isLocked != null && item.isLocked == true) {
            if (item.shadow != null) {
                // In the locked case the same shadow goes on the left card as well as on the right
                // card above.
                LayoutDecorator.applyShadow(binding.leftCard, Color.parseColor(item.shadow.color), item.shadow.opacity ?: 0.25f, item.shadow.x ?: 0, item.shadow.y ?: 0, item.shadow.radius ?: 8.0f)
            }
            binding.rightCard.setVisibility(View.GONE)
            binding.leftCard.setVisibility(View.VISIBLE)
            // Overlay fields may be null: a missing title becomes an empty string, and the image
            // and gradient helpers receive null.
            binding.leftLabel.setText(item.lockedOverlay?.title ?: "")
            
            binding.leftCard.setOnClickListener { view -> onLockedClicked(listener, item, view) }
            ViewStyler.setTopBottomGradient(binding.leftImage, item.lockedOverlay?.background?.gradient?.colors)
            ViewStyler.loadImage(binding.leftImage, item.lockedOverlay?.background?.imageUrl)
            ViewStyler.loadImage(binding.rightImage, item.lockedOverlay?.icon)
        } else {
            binding.rightCard.setVisibility(View.VISIBLE)
            binding.leftCard.setVisibility(View.GONE)
            binding.rightCard.setOnClickListener { view -> onUnlockedClicked(listener, item, view) }
            
            // A missing tag is set GONE, so a recycled row does not keep the tag of an earlier
            // item.
            if (item.leftTag != null) {
                val subtitleView = binding.subtitleView
                subtitleView.setVisibility(View.VISIBLE)
                subtitleView.setText(item.leftTag.title ?: "")
                subtitleView.setTextColor(Color.parseColor(item.leftTag.titleColor ?: "#000000"))

                // String?.equals is false for a null type, so a missing background leaves the tag
                // unstyled. A solid background needs a non-null opacity because of the !! below.
                if (item.leftTag.background?.type.equals("solid")) {
                    ViewStyler.setRoundedColorWithAlpha(
                        subtitleView, 
                        item.leftTag.background?.solidColor ?: "#000000", 
                        80f, 
                        item.leftTag.background?.opacity!!
                    )
                } else if (item.leftTag.background?.type.equals("gradient")) {
                    // Gradient tags are always drawn vertically with an 80 corner value, whatever
                    // orientation the item gives.
                    ViewStyler.setGradientByDirection(
                        subtitleView, 
                        item.leftTag.background?.gradient?.colors, 
                        "vertical", 
                        80f
                    )
                }
            } else {
                binding.subtitleView.setVisibility(View.GONE)
            }

            binding.badgeView.setText(item.title)

            if (item.rightTag != null) {
                val rightTagView = binding.captionView
                rightTagView.setVisibility(View.VISIBLE)
                rightTagView.setText(item.rightTag.title ?: "")
                rightTagView.setTextColor(Color.parseColor(item.rightTag.titleColor ?: "#000000"))

                if (item.rightTag.background?.type.equals("solid")) {
                    ViewStyler.setRoundedColor(
                        rightTagView, 
                        item.rightTag.background?.solidColor ?: "#000000", 
                        80f
                    )
                } else if (item.rightTag.background?.type.equals("gradient")) {
                    ViewStyler.setGradientByDirection(
                        rightTagView, 
                        item.rightTag.background?.gradient?.colors, 
                        "vertical", 
                        80f
                    )
                }
            } else {
                binding.captionView.setVisibility(View.GONE)
            }

            // Only "solid" and "gradient" style rightCard; a gradient also needs a non-null
            // gradient and colors, and it takes its orientation from the item.
            if (item.background != null && !item.background.type.isNullOrEmpty()) {
                if (item.background.type == "solid") {
                    ViewStyler.setRoundedColor(
                        binding.rightCard, 
                        item.background.solidColor ?: "#000000", 
                        99f
                    )
                } else if (item.background.type == "gradient" && 
                           item.background.gradient != null && 
                           item.background.gradient.colors != null) {
                    ViewStyler.setGradientByDirection(
                        binding.rightCard, 
                        item.background.gradient.colors, 
                        item.background.gradient.orientation, 
                        99f
                    )
                }
            }

            // The item is handed to the layout's data binding only in the unlocked branch, after
            // the manual styling above.
            binding.setItem(item)
        }
    }
}

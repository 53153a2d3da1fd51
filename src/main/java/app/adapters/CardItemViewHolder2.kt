/*
 * Binds a list of card items and an optional header into one card layout made of data-bound views.
 * For each item it styles the card's border and shadow, then either shows the locked overlay or
 * the normal content with its gradient, left tag and CTA. The header's accessory view is drawn as
 * either a tappable CTA or a row of counter dots. Every tap is handed to the supplied
 * ItemActionListener, and the header CTA tap is also logged as an analytics event.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.ItemHeaderBinding
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.AccessoryView
import bot.touchkin.model.Header
import bot.touchkin.model.Item
import bot.touchkin.utils.LayoutDecorator

/**
 * Every item in the list writes into the same single binding, so views set by an earlier item are
 * overwritten by a later one.
 */
class CardItemViewHolder2(private val binding: ItemHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Precondition: every colour string reached here must be parseable by Color.parseColor, which
     * throws IllegalArgumentException otherwise, and item.border.width must be non-null whenever
     * border colours are present.
     */
    fun bindItems(items: List<Item>?, headerModel: Header?, itemClick: ItemActionListener) {
        items?.forEach { item ->
            // Apply border if any
            item.border?.colors?.map { Color.parseColor(it) }?.toIntArray()?.also {
                // The third argument is the border width taken from the item, and 24 is passed
                // unchanged as the next value.
                LayoutDecorator.applyBorder(
                    binding.cardView,
                    it,
                    item.border.width!!,
                    24,
                    binding.root.context
                )
            }

            // Apply shadow if any, unless the item is locked
            item.shadow?.takeIf { item.isLocked != true }?.let { shadow ->
                val shadowColor = Color.parseColor(shadow.color)
                // Missing shadow fields fall back to 0.25 opacity, a 0/0 offset and a radius of 8,
                // so a shadow with only a colour still renders.
                val shadowOpacity = shadow.opacity ?: 0.25f
                val shadowX = shadow.x ?: 0
                val shadowY = shadow.y ?: 0
                val shadowRadius = shadow.radius ?: 8f

                LayoutDecorator.applyShadow(
                    binding.cardView,
                    shadowColor,
                    shadowOpacity,
                    shadowX,
                    shadowY,
                    shadowRadius
                )
            }

            // Bind Header if exists
            if (headerModel != null) {
                // The header is bound before the lock check, so a locked item still shows its
                // header and accessory view.
                binding.header = headerModel
                headerModel.accessoryView?.let { bindAccessoryView(it, itemClick) }
            }

            // A locked item swaps the main container for the overlay container, and `return`
            // leaves bindItems itself rather than only this forEach step, so no later item in the
            // list is bound.
            if(item.isLocked==true)
            {
                binding.containerLayout.visibility=View.GONE
                binding.rightContainer.visibility=View.VISIBLE
                binding.subtitle.text=item.lockedOverlay?.title?:""
                // The safe call on `item` has no effect because item is non-null inside forEach.
                ViewStyler.loadImage(binding.imageIcon,item?.lockedOverlay?.background?.imageUrl)
                binding.rightContainer.setOnClickListener {
                    onLockedOverlayClick(itemClick, item, it)
                }
                ViewStyler.loadImage(binding.badgeIcon,item.lockedOverlay?.icon)
                return
            }
            // Visibility is set back explicitly because a recycled holder may still show the
            // overlay from a previously bound locked item.
            binding.containerLayout.visibility=View.VISIBLE
            binding.rightContainer.visibility=View.GONE
            // Bind general item data
            binding.item = item

            binding.cardView.setOnClickListener { onCardClick(itemClick, item, it) }

            // Apply gradient background if available
            item.background?.gradient?.let { gradient ->
                gradient.colors?.let {
                    ViewStyler.setGradientByDirection(
                        binding.cardView,
                        it,
                        gradient.orientation,
                        84f
                    )
                }
            }
            // Apply left tag styling if present
            binding.topMessage.visibility = View.GONE
            // The tag is hidden first, so a recycled view drops a tag from an earlier item. A null
            // type matches neither branch because Kotlin's nullable equals returns false, and
            // "solid" requires a non-null opacity.
            item.leftTag?.let { rt ->
                binding.topMessage.apply {
                    visibility = View.VISIBLE
                    text = rt.title ?: ""
                    setTextColor(Color.parseColor(rt.titleColor ?: "#000000"))
                    if (rt.background?.type.equals("solid")) {
                        ViewStyler.setRoundedColorWithAlpha(this,rt.background?.solidColor?:"#000000",80f,rt.background?.opacity!!)
                    } else if (rt.background?.type.equals("gradient")) {
                        val colors = rt.background?.gradient?.colors
                        ViewStyler.setGradientByDirection(this, colors, "vertical", 80f)
                    }
                }
            }

            // Bind CTA if present
            binding.leftContainer.visibility = View.GONE
            // Clearing visibility before this block keeps a recycled holder from showing a CTA
            // that the current item lacks.
            item.cta?.let { cta ->
                binding.leftContainer.visibility = View.VISIBLE
                binding.bottomSubtitle.apply {
                    visibility =
                        if (cta.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = cta.title ?: ""
                    // Apply text color dynamically
                    setTextColor(Color.parseColor(cta.titleColor))
                    // Dynamically apply background color and corner radius
                    val drawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = 80f
                        setStroke(1, Color.parseColor(cta.borderColor)) // Dynamic border color
                        setColor(Color.parseColor(cta.fillColor)) // Dynamic fill color
                    }
                    // The pill drawable, with a radius of 80 and a 1-pixel stroke, is set on
                    // leftContainer, not on the subtitle, so the whole container takes the CTA
                    // shape.
                    binding.leftContainer.background = drawable
                }
            }

            // Handle CTA click
            binding.leftContainer.setOnClickListener { onCtaClick(itemClick, item, it) }
        }
    }

    /**
     * Binds accessory views like CTAs or counters
     */
    private fun bindAccessoryView(accessoryView: AccessoryView, itemClick: ItemActionListener) {
        // A null or empty cardType skips the accessory entirely, as does any value other than
        // "cta" or "counter", leaving earlier visibility untouched.
        if (TextUtils.isEmpty(accessoryView.cardType)) return

        when (accessoryView.cardType) {
            "cta" -> {

                // The CTA and counter modes are mutually exclusive, so each branch hides the
                // other's container.
                binding.bottomContainer.visibility = View.GONE
                binding.cardTopic.apply {
                    visibility = View.VISIBLE
                    text = accessoryView.title
                    setTextColor(Color.parseColor(accessoryView.titleColor))
                    setOnClickListener { onAccessoryClick( accessoryView, itemClick, it) }
                }
            }

            "counter" -> {
                val context = binding.root.context
                binding.cardTopic.visibility = View.GONE
                binding.bottomContainer.visibility = View.VISIBLE
                binding.description.apply {
                    text = accessoryView.title
                    setTextColor(Color.parseColor(accessoryView.titleColor))
                }
                // Old dots are removed first so rebinding does not append a second row.
                binding.iconContainer.removeAllViews()

                // Draws totalCount equal-weight dots of 33 pixels with 6-pixel side margins. The
                // first completedCount dots take filledColor. For example, a total of 5 with 2
                // completed gives dots 0 and 1 filled and dots 2 to 4 unfilled. Both counts must
                // be non-null.
                for (i in 0 until accessoryView.totalCount!!) {
                    val dot = View(context)
                    val size = 33
                    val layoutParams = LinearLayout.LayoutParams(size, size, 1f).apply {
                        setMargins(6, 0, 6, 0)
                    }
                    dot.layoutParams = layoutParams

                    val color = if (i < accessoryView.completedCount!!)
                        accessoryView.filledColor else accessoryView.unfilledColor
                    dot.background = createOvalDrawable(color!!)
                    binding.iconContainer.addView(dot)
                }
            }
        }
    }

    /**
     * Handle accessory CTA click
     */
    private fun onAccessoryClick(
        accessoryView: AccessoryView,
        itemClick: ItemActionListener,
        view: View
    ) {
        trackHeaderCtaClick(accessoryView)
        // A null toolpackId or action is passed on as an empty string, after the click is logged.
        itemClick.onAction(accessoryView.toolpackId ?: "", accessoryView.action ?: "")
    }
    /**
     * A locked overlay tap goes to onItemClicked2, while card and CTA taps both go to
     * onItemToggled.
     */
    private fun onLockedOverlayClick( itemClick: ItemActionListener,item: Item,view: View) {
        itemClick.onItemClicked2(item)
    }
    /**
     * Handle card click
     */
    private fun onCardClick( itemClick: ItemActionListener,item: Item,view: View) {
        itemClick.onItemToggled(item)
    }
    /**
     * Handle CTA button click action
     */
    private fun onCtaClick(itemClick: ItemActionListener,item: Item,view:View) {
       itemClick.onItemToggled(item)
    }
    /**
     * Creates a round dot for counter accessory
     */
    private fun createOvalDrawable(color: String): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor(color))
        }
    }

    private fun trackHeaderCtaClick(accessoryView: AccessoryView) {
        val bundle = Bundle().apply {
            putString("TITLE", accessoryView.title)
            putString("ACTION", accessoryView.action)
        }
        // Logs the header CTA tap under TDY_HEADER_CTA_CLICKED with the accessory's title and
        // action.
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("TDY_HEADER_CTA_CLICKED", bundle))
    }
}

/*
 * Binds one section into a single header item layout: an optional header with an accessory, plus a
 * list of cards. bind first sets fixed margins, then fills the header and its accessory, which is
 * either a call-to-action text or a row of progress circles. It then walks the cards and, for each
 * one, sets border, shadow, locked overlay, texts, tags, call-to-action pill, click handlers and
 * background on the same set of views. Taps go through small private handlers to the
 * ItemActionListener passed in. Colors arrive as strings and go through Color.parseColor, which
 * throws on a string it cannot parse.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.HeaderItemBinding
import bot.touchkin.model.AccessoryView
import bot.touchkin.model.Item
import bot.touchkin.model.Section
import bot.touchkin.utils.AppUtils
import bot.touchkin.utils.LayoutDecorator

class SectionViewHolder2(private val binding: HeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only the "cta" and "counter" types change any views; an empty or other type leaves the
     * footer text and the bottom-right layout as they were. The two types are exclusive: each
     * shows its own view and hides the other's.
     */
    private fun bindAccessory(view: AccessoryView, itemClick: ItemActionListener){
        if (!TextUtils.isEmpty(view.cardType)) {
            when (view.cardType) {
                "cta" -> {
                    binding.bottomRightLayout.visibility = View.GONE
                    binding.footerExtraText.visibility = View.VISIBLE
                    binding.footerExtraText.apply {
                        text = view.title
                        setTextColor(Color.parseColor(view.titleColor))
                        setOnClickListener {
                            // The tap reports the accessory's toolpack id and action, not a card.
                            onAccessoryClick(itemClick, view, this)
                        }
                    }
                }
                "counter" -> {
                    val context = binding.root.context
                    binding.footerExtraText.visibility = View.GONE
                    binding.bottomRightLayout.visibility = View.VISIBLE
                    binding.bottomTitleText.apply {
                        text = view.title
                        setTextColor(Color.parseColor(view.titleColor))
                    }
                    // Circles from an earlier bind are removed first, so a recycled holder does
                    // not add a second row.
                    binding.bottomCenterLayout.removeAllViews()
                    // One circle is drawn per totalCount, and the first completedCount of them are
                    // filled. With totalCount 5 and completedCount 2, indices 0 and 1 use
                    // filledColor and 2 to 4 use unfilledColor. Nothing is drawn when totalCount
                    // is null, and completedCount must be non-null whenever totalCount is above
                    // zero.
                    view.totalCount?.let { count ->
                        for (i in 0 until count) {
                            val circle = View(context)
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                1f
                            )
                            // setMargins takes pixels, so this is 6 px on each side whatever the
                            // screen density.
                            params.setMargins(6, 0, 6, 0)
                            val color = if (i < view.completedCount!!) {
                                view.filledColor
                            } else {
                                view.unfilledColor
                            }
                            circle.background = createCircleDrawable(color!!)
                            binding.bottomCenterLayout.addView(circle)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an oval filled with the given color string; each counter circle uses one as its
     * background.
     */
    fun createCircleDrawable(color: String): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor(color))
        }
    }

    private fun onAccessoryClick(itemClick: ItemActionListener, accessoryView: AccessoryView, view: View){
        // A null toolpack id or action is sent as an empty string.
        itemClick.onAction(accessoryView.toolpackId?:"", accessoryView.action?:"")
    }
    /**
     * Locked and unlocked card taps both end in onItemClicked2 with the card; only the pill tap in
     * onCtaClick uses onItemToggled.
     */
    private fun onLockedCardClick(itemClick: ItemActionListener, card: Item, view: View) {
        itemClick.onItemClicked2(card)
    }

    private fun onCardClick(itemClick: ItemActionListener, card: Item, view: View) {
        itemClick.onItemClicked2(card)
    }

    private fun onCtaClick(itemClick: ItemActionListener, card: Item, view: View) {
        itemClick.onItemToggled(card)
    }

    /**
     * Expects item.items to be non-null. An empty list changes only the margins, the header and
     * bottomLeftLayout.
     */
    fun bind(item: Section, itemCLick: ItemActionListener) {

        val layoutParams = binding.topCardLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are converted from dp to pixels. At density 2.0, 14 dp top gives 28 px and 20 dp
        // left gives 40 px; toInt drops any fraction.
        layoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, binding.root.context.resources.displayMetrics).toInt()
        layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, binding.root.context.resources.displayMetrics).toInt()
        binding.topCardLayout.layoutParams = layoutParams

        // The header goes through the data-binding variable, and its accessory is bound only when
        // both the header and the accessory exist.
        if (item.header != null) {
            binding.setHeader(item.header)
            item.header.accessoryView?.let { accessoryView ->
                bindAccessory(accessoryView, itemCLick)
            }
        }

        binding.bottomLeftLayout.visibility = View.GONE

        // Every card writes onto the same firstCard, secondCard and footer views. When several
        // cards are present, values set by a later card replace those set by an earlier one.
        for(card in item.items!!) {

            // Border
            card.border?.colors?.let { borderColors ->
                val colorArray = IntArray(borderColors.size)
                // Border colors are parsed in list order into the int array, and the border width
                // must be non-null whenever colors are present.
                borderColors.forEachIndexed { index, hex ->
                    colorArray[index] = Color.parseColor(hex)
                }
                LayoutDecorator.applyBorder(
                    binding.firstCard,
                    colorArray,
                    card.border.width!!,
                    24,
                    binding.root.context
                )
            }

            // Shadow
            card.shadow?.let { shadow ->
                val colorInt = Color.parseColor(shadow.color)
                // Missing shadow fields fall back to opacity 0.25, no offset and blur radius 8.
                val opacity = shadow.opacity ?: 0.25f
                val offsetX = shadow.x ?: 0
                val offsetY = shadow.y ?: 0
                val blurRadius = shadow.radius ?: 8f

                LayoutDecorator.applyShadow(
                    binding.firstCard,
                    colorInt,
                    opacity,
                    offsetX,
                    offsetY,
                    blurRadius
                )
            }

            //hide dotted line
            if (card == item.items[0]) {
                // The first card hides the dotted line with INVISIBLE, which keeps its space
                // reserved, and later cards show it. The check uses ==, so it compares by equals.
                binding.footerDottedLine.visibility = View.INVISIBLE
            } else binding.footerDottedLine.visibility = View.VISIBLE

            // A locked card hides firstCard and shows secondCard with the overlay caption,
            // gradient, background image and icon, and copies its shadow onto secondCard. An
            // unlocked card shows firstCard and hides secondCard.
            if (card.isLocked == true) {
                card.shadow?.let { shadow ->
                    val colorInt = Color.parseColor(shadow.color)
                    val opacity = shadow.opacity ?: 0.25f
                    val offsetX = shadow.x ?: 0
                    val offsetY = shadow.y ?: 0
                    val blurRadius = shadow.radius ?: 8f

                    LayoutDecorator.applyShadow(
                        binding.secondCard,
                        colorInt,
                        opacity,
                        offsetX,
                        offsetY,
                        blurRadius
                    )
                }
                binding.firstCard.visibility = View.GONE
                binding.secondCard.visibility = View.VISIBLE
                binding.captionText.text = card.lockedOverlay?.title?:""
                binding.secondCard.setOnClickListener { v: View ->
                    onLockedCardClick(itemCLick, card,  v)
                }
                ViewStyler.setTopBottomGradient(binding.secondIcon, card.lockedOverlay?.background?.gradient?.colors)
                ViewStyler.loadImage(binding.secondIcon, card.lockedOverlay?.background?.imageUrl)
                ViewStyler.loadImage(binding.thirdIcon, card.lockedOverlay?.icon)
            } else {
                binding.firstCard.visibility = View.VISIBLE
                binding.secondCard.visibility = View.GONE
            }

            // A null or empty title or subtitle color defaults to white.
            val titleColor =
                if (card.titleColor.isNullOrEmpty()) "#FFFFFF" else card.titleColor
            val subtitleColor =
                if (card.subtitleColor.isNullOrEmpty()) "#FFFFFF" else card.subtitleColor
            binding.footerNoteText.apply {
                text = card.title
                setTextColor(Color.parseColor(titleColor))
            }
            binding.footerSubtitleText.apply {
                text = if(!TextUtils.isEmpty(card.subtitle)) card.subtitle else ""
                setTextColor(Color.parseColor(subtitleColor))
            }

            // Without a leftTag the caption is hidden. A "solid" background needs a non-null
            // opacity, and "gradient" is drawn vertically. Any other or null type leaves the
            // background as it was, because Kotlin's nullable equals returns false for a null
            // type.
            if (card.leftTag != null) {
                binding.footerCaptionText.visibility = View.VISIBLE
                binding.footerCaptionText.apply {
                    text = card.leftTag.title?:""
                    setTextColor(Color.parseColor(card.leftTag.titleColor?:"#000000"))
                    if (card.leftTag.background?.type.equals("solid")) {
                        ViewStyler.setRoundedColorWithAlpha(this, card.leftTag.background?.solidColor?:"#000000", 80f, card.leftTag.background?.opacity!!)
                    } else if (card.leftTag.background?.type.equals("gradient")) {
                        ViewStyler.setGradientByDirection(this, card.leftTag.background?.gradient?.colors, "vertical", 80f)
                    }
                }

            } else binding.footerCaptionText.visibility = View.GONE

            // The right tag shows only with a non-empty title. Its icon is loaded and shown only
            // when leftIcon is non-empty, and its background style goes on rightLayout rather than
            // on the text.
            if (card.rightTag != null && !TextUtils.isEmpty(card.rightTag.title)) {
                binding.footerValueText.visibility = View.VISIBLE
                binding.footerValueText.apply {
                    text = card.rightTag.title?:""
                    setTextColor(Color.parseColor(card.rightTag.titleColor?:"#000000"))
                }
                if(!card.rightTag.leftIcon.isNullOrEmpty()) {
                    AppUtils.loadImage(binding.footerIcon, card.rightTag.leftIcon, false)
                    binding.footerIcon.visibility = View.VISIBLE
                }
                if (card.rightTag.background?.type.equals("solid")) {
                    ViewStyler.setRoundedColor(binding.rightLayout, card.rightTag.background?.solidColor?:"#000000", 80f)
                } else if (card.rightTag.background?.type.equals("gradient")) {
                    ViewStyler.setGradientByDirection(binding.rightLayout, card.rightTag.background?.gradient?.colors, "vertical", 80f)
                }
            } else {
                binding.footerValueText.visibility = View.GONE
                binding.footerIcon.visibility = View.GONE
            }

            // The pill appears only with a non-empty CTA title. Its background is a rectangle with
            // an 80 px corner radius, a 1 px stroke in borderColor and a fill of fillColor.
            if (card.cta != null && !TextUtils.isEmpty(card.cta.title)) {
                binding.leftLayout.visibility = View.VISIBLE
                binding.footerTitleText.apply {
                    val text = card.cta.title
                    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    if (text.isNullOrEmpty()) {
                        this.text = ""
                    } else this.text = text
                    setTextColor(
                            Color.parseColor(card.cta.titleColor)
                    )
                }

                // Visibility is set here only when an icon exists, but the image load below runs
                // in both cases.
                if (!TextUtils.isEmpty(card.cta.icon)) {
                    binding.firstIcon.visibility = View.VISIBLE
                }
                AppUtils.loadImage(binding.firstIcon, card.cta.icon, false);
                val background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 80f
                    // Set border
                    setStroke(1, Color.parseColor(card.cta.borderColor))
                    // Set fill color
                    setColor(Color.parseColor(card.cta.fillColor))
                }
                binding.leftLayout.background = background
            } else {
                binding.leftLayout.visibility = View.GONE
                binding.firstIcon.visibility = View.GONE
            }

            // With no action, both listeners are cleared so that a recycled holder does not keep
            // the previous card's taps. Tapping the card sends onItemClicked2, and tapping the
            // pill sends onItemToggled.
            if (card.action != null) {
                binding.firstCard.setOnClickListener { v: View ->
                    onCardClick(itemCLick, card,  v)
                }

                binding.leftLayout.setOnClickListener { v: View ->
                    onCtaClick(itemCLick, card,  v)
                }
            } else {
                binding.firstCard.setOnClickListener(null)
                binding.leftLayout.setOnClickListener(null)
            }
            // Hands the card to the layout's data-binding expressions after the manual setup
            // above.
            binding.setItem(card)

            // A solid background uses "#000000" when solidColor is null. A gradient needs non-null
            // colors and uses the card's own orientation. Both use corner radius 84.
            if (card.background != null) {
                if (!card.background.type.isNullOrEmpty()) {
                    if (card.background.type == "solid") {
                        ViewStyler.setRoundedColor(binding.firstCard, card.background.solidColor?:"#000000", 84f)
                    } else if (card.background.type == "gradient" && card.background.gradient != null && card.background.gradient.colors!=null) {
                        ViewStyler.setGradientByDirection(binding.firstCard, card.background.gradient.colors, card.background.gradient.orientation, 84f)
                    }
                }
            }


            // This runs after the background styling, so a non-empty shadow color also becomes
            // firstCard's card background color.
            if (card.shadow != null && !card.shadow.color.isNullOrEmpty()) {
                binding.firstCard.setCardBackgroundColor(Color.parseColor(card.shadow.color))
            }
        }
    }
}

/*
 * Binds a CoachFeedItem into a SummaryCardBinding card, styled through BackgroundStyler: title,
 * icon, strike-through for completed items, background, tag, call-to-action text and badge tint.
 * Tapping the cta text logs COACH_FEED_CARD_CTA_CLICKED and calls onFeedItemClick. Tapping the
 * card root logs COACH_FEED_CARD_CLICKED and forwards the item's action to onFeedTextAction once
 * canSelectItem allows it. Both listeners are cleared at the start of their setup and attached
 * only when the matching action string is non-empty, so a recycled holder never keeps the previous
 * card's handler.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.loadImage
import app.databinding.SummaryCardBinding
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CoachFeedItem
import bot.touchkin.utils.BackgroundStyler

class CoachFeedViewHolder(binding: SummaryCardBinding) : RecyclerView.ViewHolder(binding.root) {

    private val titleView = binding.titleText
    private val iconView = binding.avatarImage
    private val tagView = binding.subtitleText
    private val ctaView = binding.detailText
    private val rootLayout = binding.cardLayout

    fun bind(item: CoachFeedItem, itemCLick: CoachFeedListener) {

        // Cleared first because the root listener below is set only when this item has an action.
        rootLayout.setOnClickListener(null)

        titleView.text = item.title ?: ""
        titleView.setTextColor(BackgroundStyler.parseColor(item.titleColor))

        // Without an icon URL a bundled drawable is shown: a check mark for completed items, a
        // default exercise icon otherwise.
        if (item.icon.isNullOrEmpty()) {
            if (item.completed == true) iconView.setImageDrawable(
                ContextCompat.getDrawable(
                    iconView.context,
                    R.drawable.check_category_selected_ic
                )
            ) else iconView.setImageDrawable(
                ContextCompat.getDrawable(
                    iconView.context,
                    R.drawable.exercise_default_ic
                )
            )
        } else {
            iconView.loadImage(item.icon)
        }

        if (item.completed == true) {
            // Only the strike-through bit is set or cleared, so the title's other paint flags are
            // kept.
            titleView.paintFlags = titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            titleView.paintFlags = titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        if (item.background != null) BackgroundStyler.applyBackground(rootLayout, item.background, item.border)

        if (item.tag != null) {
            tagView.visibility = View.VISIBLE
            tagView.text = item.tag?.title ?: ""
            tagView.setTextColor(BackgroundStyler.parseColor(item.tag?.titleColor))
            if (item.tag?.background != null) BackgroundStyler.applyBackground(tagView, item.tag?.background, null)
        } else {
            tagView.visibility = View.GONE
        }

        if (item.cta != null) {
            ctaView.visibility = View.VISIBLE
            if (item.cta?.showDisclosure == true) {
                ctaView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.jc_address_chevron,
                    0
                )
                // Index 2 of compoundDrawables is the right-hand chevron just set. setTint needs
                // API 21, so older devices keep the chevron's own color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ctaView.compoundDrawables[2].setTint(
                    BackgroundStyler.parseColor(item.cta?.titleColor)
                )
            } else {
                ctaView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            ctaView.text = item.cta?.title ?: ""
            ctaView.setTextColor(BackgroundStyler.parseColor(item.cta?.titleColor))
            // Before API 21 the color replaces the background outright. From 21 on it tints the
            // existing background with SRC_ATOP.
            if (item.cta?.background == null) ctaView.background = null else {
                val color = BackgroundStyler
                    .parseColor(item.cta?.background)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ctaView.setBackgroundColor(color)
                } else {
                    ctaView.backgroundTintList = ColorStateList.valueOf(color)
                    ctaView.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
                }
            }
        } else {
            ctaView.visibility = View.GONE
        }

        // The badge color tints the icon view's background, not the image itself.
        if (item.badge?.color != null) {
            val color = BackgroundStyler
                .parseColor(item.badge?.color)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                iconView.setBackgroundColor(color)
            } else {
                iconView.backgroundTintList = ColorStateList.valueOf(color)
                iconView.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
            }
        }

        ctaView.setOnClickListener(null)
        // setOnClickListener makes the view clickable again, so only a cta with an action receives
        // taps.
        ctaView.isClickable = false
        if (!item.cta?.action.isNullOrEmpty()) ctaView.setOnClickListener {
            val bundle = Bundle().apply {
                // Null ids are sent as empty strings, so the event always carries both keys.
                putString("ELEMENT_ID", item.elementId ?: "")
                putString("CARD_TYPE", item.cardType ?: "")
            }
            ChatApplication.logEvent(AnalyticsEvent("COACH_FEED_CARD_CTA_CLICKED", bundle))
            itemCLick.onFeedItemClick(item)
        }

        // A root click asks canSelectItem and, when allowed, hands on the card's own action, as the
        // large card's root click does.
        if (!item.action.isNullOrEmpty()) rootLayout.setOnClickListener {
            val bundle = Bundle().apply {
                putString("ELEMENT_ID", item.elementId ?: "")
                putString("CARD_TYPE", item.cardType ?: "")
            }
            ChatApplication.logEvent(AnalyticsEvent("COACH_FEED_CARD_CLICKED", bundle))
            // The click event is logged before the canSelectItem check, so refused taps are still
            // counted.
            if (itemCLick.canSelectItem(item)) itemCLick.onFeedTextAction(item.action)
        }
    }
}

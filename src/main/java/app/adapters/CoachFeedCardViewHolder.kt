/*
 * Binds one coach feed card. Title, subtitle and badge are shown or hidden from the item's text,
 * their colors go through BackgroundStyler.parseColor, and the icon and background are then
 * applied. The root layout becomes clickable only when the item has an action. A tap logs a
 * COACH_FEED_CARD_CLICKED event, then hands the action string to the CoachFeedListener.
 * RecyclerView reuses the holder, so each bind sets visibility and the click listener in both
 * branches and nothing carries over from the previous card.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.CardHeaderBinding
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CoachFeedItem
import bot.touchkin.utils.BackgroundStyler

class CoachFeedCardViewHolder(private val binding: CardHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val titleView = binding.titleText
    private val subtitleView = binding.subtitleText
    private val iconView = binding.iconView
    private val badgeView = binding.badgeText
    private val rootLayout = binding.headerLayout


    fun bind(item: CoachFeedItem, itemCLick: CoachFeedListener) {
        // Title
        if (!item.title.isNullOrEmpty()) {
            titleView.visibility = View.VISIBLE
            titleView.text = item.title
            titleView.setTextColor(BackgroundStyler.parseColor(item.titleColor))
        } else {
            // Setting GONE here matters because a recycled holder may still show the previous
            // card's text.
            titleView.visibility = View.GONE
        }

        // Subtitle
        if (!item.subtitle.isNullOrEmpty()) {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = item.subtitle
            subtitleView.setTextColor(BackgroundStyler.parseColor(item.subtitleColor))
        } else {
            subtitleView.visibility = View.GONE
        }

        // Badge
        val badge = item.badge

        // The badge is gated on the badge object, not its count, so a badge with a null count
        // still shows, with empty text.
        if (badge == null) {
            badgeView.visibility = View.GONE
        } else {
            badgeView.visibility = View.VISIBLE
            badgeView.text = item.badge?.count?.toString() ?: ""
            badgeView.setTextColor(BackgroundStyler.parseColor(item.badge?.textColor))
        }

        // Background
        item.background?.let {
            BackgroundStyler.applyBackground(
                rootLayout,
                it,
                item.border
            )
        }

        // A missing icon is passed as an empty string rather than null.
        ViewStyler.loadImage(iconView, item.icon ?: "")

        item.badge?.color?.let {

            val color = BackgroundStyler.parseColor(item.badge?.color)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                badgeView.setBackgroundColor(color)
            } else {
                badgeView.backgroundTintList = ColorStateList.valueOf(color)
                badgeView.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
            }
        }

        // An action that is non-null but empty still attaches the listener; the tap then logs the
        // event, but onCardClicked skips the listener call.
        item.action?.let { action ->
            rootLayout.setOnClickListener { v: View ->
                onCardClicked(
                    item,
                    itemCLick,
                    v
                )
            }
        } ?: run {
            // Clearing the listener and the clickable flag undoes what an earlier bind of this
            // holder may have set.
            rootLayout.setOnClickListener(null)
            rootLayout.isClickable = false
        }
    }

    private fun onCardClicked(item: CoachFeedItem, itemCLick: CoachFeedListener, view: View) {
        val bundle = Bundle()
        bundle.putString("ELEMENT_ID", item.elementId ?: "")
        bundle.putString("CARD_TYPE", item.cardType ?: "")
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("COACH_FEED_CARD_CLICKED", bundle))
        if (!item.action.isNullOrEmpty()){
            itemCLick.onFeedTextAction(item.action)
        }
    }
}

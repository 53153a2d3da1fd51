/*
 * Binds one JournalItem to an image card row: the title and its colour, an optional icon, a
 * background, and a call-to-action built from the item's first option. A tap on that
 * call-to-action logs an analytics event and then passes the option and its action to the
 * ItemCtaListener.
 */
package app.adapters

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.ViewStyler
import app.databinding.ImageCardBinding
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.JournalItem
import bot.touchkin.utils.BackgroundStyler

class JournalCardHolder(private val binding: ImageCardBinding) : RecyclerView.ViewHolder(binding.root) {
    private val titleView: TextView = binding.titleView
    private val iconView: ImageView = binding.imageView
    private val ctaView: TextView = binding.subtitleView
    private val rootLayout: ConstraintLayout = binding.root
    fun bind(item: JournalItem, itemCLick: ItemCtaListener) {
        titleView.text = item.title
        val styler: BackgroundStyler = BackgroundStyler
        titleView.setTextColor(styler.parseColor(item.titleColor))
        // The icon is loaded only when the value is non-null and non-empty.
        if (item.icon != null && item.icon.length != 0) {
            ViewStyler.loadImage(iconView, item.icon)
        }

        // With no options, the CTA text and click listener are cleared.
        if (item.options != null && item.options.isNotEmpty()) {
            ctaView.text = item.options[0].title
            ctaView.setTextColor(styler.parseColor(item.options[0].titleColor))
            ctaView.setOnClickListener { v: View -> handleCtaClick(item, itemCLick, v) }
        } else {
            ctaView.text = null
            ctaView.setOnClickListener(null)
        }
        if (item.background != null) {
            styler.applyBackground(rootLayout, item.background, null)
        }
    }

    companion object {
        /**
         * Reached only when options is non-empty, because the click listener is set only in that
         * case. A null or empty element id or card type is logged as an empty string. The event is
         * logged even when the first option has no action, and then nothing is passed to the
         * listener.
         */
        private fun handleCtaClick(item: JournalItem, itemCLick: ItemCtaListener, v: View) {
            val bundle = Bundle()
            bundle.putString("ELEMENT_ID", if (item.elementId.isNullOrEmpty()) "" else item.elementId)
            bundle.putString("CARD_TYPE", if (item.cardType.isNullOrEmpty()) "" else item.cardType)
            ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("JOURNAL_CARD_CTA_CLICKED", bundle))
            if (item.options!![0].action != null) {
                if (item.options!![0].action != null) {
                    itemCLick.onCtaClick(item.options!![0], item.options!![0].action)
                }
            }
        }
    }
}

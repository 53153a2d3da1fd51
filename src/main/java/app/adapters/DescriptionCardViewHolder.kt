/*
 * Binds a CoachFeedItem into a SimpleCardBinding card with a title, an HTML description, an icon
 * and an optional call-to-action text. Colors and backgrounds come from BackgroundStyler. A tap on
 * the cta logs COACH_FEED_CARD_CLICKED and then calls onFeedItemClick. The card root gets no
 * listener here.
 */
package app.adapters

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.loadImage
import app.databinding.SimpleCardBinding
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.Background
import bot.touchkin.model.CoachFeedItem
import bot.touchkin.utils.BackgroundStyler

class DescriptionCardViewHolder(binding: SimpleCardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val titleView = binding.titleText
    private val iconView = binding.iconImage
    private val ctaView = binding.footerText
    private val rootLayout = binding.contentLayout
    private val descriptionView = binding.subtitleText

    fun bind(item: CoachFeedItem, itemCLick: CoachFeedListener) {

        titleView.text = item.title ?: ""
        titleView.setTextColor(BackgroundStyler.parseColor(item.titleColor))

        if (item.background != null) BackgroundStyler.applyBackground(rootLayout, item.background, item.border)

        // FROM_HTML_MODE_LEGACY on API 24 and up gives the same parsing as the one-argument
        // fromHtml used on older versions.
        descriptionView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                item.description,
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(item.description)
        }

        descriptionView.setTextColor(BackgroundStyler.parseColor(item.descriptionColor))
        iconView.loadImage(item.icon ?: "")

        if (item.cta != null) {
            ctaView.visibility = View.VISIBLE

            ctaView.text = item.cta?.title ?: ""
            ctaView.setTextColor(BackgroundStyler.parseColor(item.cta?.titleColor))

            // A cta with a border but no background still gets its border. A "solid" Background is
            // built around the cta's background value, which is null in this branch, and applied
            // with that border. A cta that has a background gets no background drawn here.
            if (item.cta?.background == null && item.cta?.border != null) {
                val bg = Background("solid", item.cta?.background, null, null)
                BackgroundStyler.applyBackground(ctaView, bg, item.cta?.border)
            }

        } else {
            ctaView.visibility = View.GONE
        }
        // Cleared first so a recycled card whose cta has no action isn't left with the previous
        // item's handler.
        ctaView.setOnClickListener(null)
        if (!item.cta?.action.isNullOrEmpty()) ctaView.setOnClickListener {
            val bundle = Bundle().apply {
                putString("ELEMENT_ID", item.elementId ?: "")
                putString("CARD_TYPE", item.cardType ?: "")
            }
            ChatApplication.logEvent(AnalyticsEvent("COACH_FEED_CARD_CLICKED", bundle))
            itemCLick.onFeedItemClick(item)
        }
    }
}

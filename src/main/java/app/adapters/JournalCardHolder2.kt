/*
 * Binds one JournalItem into an ImageListBinding row: it sets the title text and color, loads the
 * icon, styles the card background with a border made from the item's shadow, and installs a click
 * handler. A click logs a JOURNAL_CARD_CLICKED analytics event and, when the item has an action,
 * passes the element id and action on to the ItemCtaListener. The top-level colorWithAlpha helper
 * turns a color string and an opacity into the #AARRGGBB string used for that border.
 */
package app.adapters

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardBorder
import bot.touchkin.model.JournalItem
import bot.touchkin.utils.BackgroundStyler
import app.databinding.ImageListBinding
import app.binding.adapters.ViewStyler

class JournalCardHolder2(private val binding: ImageListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val titleView: TextView = binding.titleView
    private val rootLayout: ConstraintLayout = binding.constraintLayout
    private val iconView: ImageView = binding.imageView


    /**
     * A null or empty elementId or cardType is logged as an empty string, so the bundle never
     * holds null for these keys.
     */
    private fun onCardClicked(item: JournalItem, listener: ItemCtaListener, view: View) {
        val properties = Bundle().apply {
            putString("ELEMENT_ID", item.elementId.takeUnless { it.isNullOrEmpty() } ?: "")
            putString("CARD_TYPE", item.cardType.takeUnless { it.isNullOrEmpty() } ?: "")
        }
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("JOURNAL_CARD_CLICKED", properties))
        // An item without an action fires only the analytics event.
        item.action?.let { action ->
            listener.onOptionSelected(item.elementId.takeUnless { it.isNullOrEmpty() } ?: "", action)
        }
    }

    fun bind(item: JournalItem, listener: ItemCtaListener) {
        titleView.text = item.title
        // Black is the fallback color handed to BackgroundStyler.parseColor.
        titleView.setTextColor(BackgroundStyler.parseColor(item.titleColor, Color.BLACK))

        if (!item.icon.isNullOrEmpty()) {
            ViewStyler.loadImage(iconView, item.icon)
        }
        // The background is applied only when a shadow is present, and the shadow is drawn as a
        // 1-wide solid border in a single color.
        if (item.shadow != null) {
            val shadowColor = item.shadow.color ?: "#0A0A24"
            // The opacity is divided by 400 here and clamped to 0..1 in colorWithAlpha, so an
            // opacity of 100 gives 0.25 and an alpha byte of 63 (0x3F); a missing opacity gives
            // 0.8.
            val opacity = item.shadow.opacity?.div(400) ?: 0.8f
            val cardBorder = CardBorder(
                "solid",
                listOf(colorWithAlpha(shadowColor, opacity)), 1
            )

            BackgroundStyler.applyBackground(rootLayout, item.background, cardBorder)
        }
        rootLayout.setOnClickListener {
            onCardClicked(item, listener, it)
        }
    }
}

private fun colorWithAlpha(color: String, alpha: Float): String {
    val argb = BackgroundStyler.parseColor(color, Color.BLACK)
    // An alpha of 0.8 becomes 204, written as CC. Masking with 0xFFFFFF keeps the parsed RGB and
    // drops its own alpha, so #0A0A24 at 0.8 yields #CC0A0A24.
    val a = (alpha.coerceIn(0f, 1f) * 255).toInt()
    return String.format("#%02X%06X", a, argb and 0xFFFFFF)
}

/*
 * Sets a single title's text and color from a section's items.
 */
package app.adapters

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TitleOnlyItemBinding
import bot.touchkin.model.Section

class TitleViewHolder(private val binding: TitleOnlyItemBinding)
    : RecyclerView.ViewHolder(binding.root) {
    fun bindTitles(section: Section) {
        // Each item overwrites the previous one, so the last item's title is the one shown. A null
        // list throws. A null or empty color falls back to white.
        for (item in section.items!!) {
            binding.titleText.text = item.title
            binding.titleText.setTextColor(Color.parseColor(item.titleColor.takeUnless { it.isNullOrEmpty() } ?: "#FFFFFF"))
        }

    }
}

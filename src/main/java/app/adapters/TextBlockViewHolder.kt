/*
 * Renders one screen-content text block into the title, description or subtitle slot of a shared
 * binding, chosen by textStyle, and sets alignment through the binding's count variable. Nothing
 * is set unless both textStyle and textAlignment are non-empty, and any style other than title,
 * body or subtitle is ignored.
 */
package app.adapters

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GuidelineTextBinding
import bot.touchkin.model.UserModel

class TextBlockViewHolder(private val textLayoutBinding: GuidelineTextBinding) :
    RecyclerView.ViewHolder(textLayoutBinding.root) {

    /**
     * A null or unrecognised alignment leaves count at whatever value it already had.
     */
    private fun applyAlignment(alignment: String?) {
        when (alignment) {
            "left" -> textLayoutBinding.count = 2 // left
            "center" -> textLayoutBinding.count = 4 // center
            "right" -> textLayoutBinding.count = 3 // right
        }
    }

    /**
     * Only one slot is written per call, so the other slots keep any values set by earlier binds.
     */
    fun bind(item: UserModel.ScreenContent) {
        if (!TextUtils.isEmpty(item.textStyle) && !TextUtils.isEmpty(item.textAlignment)) {
            val textAlignment = item.textAlignment
            when (item.textStyle) {
                "title" -> {
                    textLayoutBinding.title = item.text
                    applyAlignment(textAlignment)
                    textLayoutBinding.descriptionView.movementMethod = LinkMovementMethod.getInstance()
                }
                "body" -> {
                    textLayoutBinding.description = item.text
                    applyAlignment(textAlignment)
                    textLayoutBinding.titleView.movementMethod = LinkMovementMethod.getInstance()
                }
                "subtitle" -> {
                    textLayoutBinding.subtitle = item.text
                    applyAlignment(textAlignment)
                    textLayoutBinding.subtitleView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }
}

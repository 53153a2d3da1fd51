package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ScreenContentBinding
import bot.touchkin.model.UserModel
import bot.touchkin.utils.AppUtils

class ImageViewHolder(private val imageLayoutBinding: ScreenContentBinding)
    : RecyclerView.ViewHolder(imageLayoutBinding.root) {

    fun bindScreenContent(item: UserModel.ScreenContent) {
        val imageView = imageLayoutBinding.imageView
        // A null imgStyle counts as "medium". Any value other than "large" or "small" also gets
        // the 200dp height.
        val imgStyle = item.imgStyle.let { item.imgStyle } ?: "medium"

        var height: Int

        val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams

        // Apply different logic based on imgStyle
        layoutParams.setMargins(0, 0, 0, 0)
        if (imgStyle == "large") {
            height = AppUtils.dipToPx(350f, imageView.context)
        } else if (imgStyle == "small") {
            // Set margins if imgStyle is "small"
            layoutParams.setMargins(0, 100, 0, 0)
            // The margin set above is 100 raw pixels, not dp. It is cleared before each bind so
            // a recycled view does not keep it.
            height = AppUtils.dipToPx(100f, imageView.context)
        } else {
            height = AppUtils.dipToPx(200f, imageView.context)
        }

        layoutParams.height = height
        imageView.layoutParams = layoutParams

        imageLayoutBinding.screenContent = item

    }
}

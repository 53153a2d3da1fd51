/*
 * Renders a mixed list of screen content in one RecyclerView and picks a row layout from each
 * entry's type string. getItemViewType maps the string to an integer code, and onCreateViewHolder
 * inflates the binding and holder that match that code. onBindViewHolder recomputes the code,
 * casts the holder back and hands it the entry. All three methods must agree on the same codes, or
 * a cast in onBindViewHolder fails with a ClassCastException.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import app.databinding.GuidelineTextBinding
import app.databinding.LottieBinding
import app.databinding.RecyclerBinding2
import app.databinding.ScreenContentBinding
import bot.touchkin.model.UserModel

class ScreenContentAdapter(
        private val content: List<UserModel.ScreenContent>,
        private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return content.size
    }

    // View types: 2241 text, 1293 image, 2814 lottie, 2334 bullets, 0 anything else
    override fun getItemViewType(position: Int): Int {
        val contentType = content[position].type
        // A null or empty type maps to 0, as does any type string not matched below, such as
        // "video".
        if(TextUtils.isEmpty(contentType) || contentType == null){
            return 0
        }
        if ("text" == contentType){
            return 2241
        }
        else if ("image" == contentType){
            return 1293
        }
        else if ("lottie" == contentType){
            return 2814
        }
        return if ("bullets" == contentType){
            2334
        }
        else{

            0
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Each cast holds only because onCreateViewHolder built that holder class for the same
        // code. Rows with code 0 match no branch here and are left unbound.
        when(viewType){
            // Lottie and keypoint rows also receive the adapter's context, while image and text
            // rows take only the entry.
            2814 ->(holder as LottieViewHolder).bindScreenContent(content[position],context)

            1293 -> (holder as ImageViewHolder).bindScreenContent(content[position])

            2241 -> (holder as TextBlockViewHolder).bind(content[position])

            2334 -> (holder as PointsHolder).bindPoints(content[position],context)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when(viewType){


            2814 -> {
                val binding: LottieBinding = DataBindingUtil.inflate(
                        inflater, R.layout.lottie, parent, false
                )
                return LottieViewHolder(
                        binding
                )
            }
             1293 -> {
                val binding: ScreenContentBinding = DataBindingUtil.inflate(
                        inflater, R.layout.screen_content, parent, false
                )
                return ImageViewHolder(
                        binding
                )
            }
            2241 -> {
                val binding: GuidelineTextBinding = DataBindingUtil.inflate(
                        inflater, R.layout.guideline_text, parent, false
                )
                return TextBlockViewHolder(
                        binding
                )
            }
            2334 -> {
                val binding: RecyclerBinding2 = DataBindingUtil.inflate(
                        inflater, R.layout.layout_keypoints_list, parent, false
                )
                return PointsHolder(
                        binding
                )
            }

        }
        // Any code not handled above, including 0, gets a guideline_text row with a
        // TextBlockViewHolder, so the method always returns a holder.
        val binding: GuidelineTextBinding = DataBindingUtil.inflate(
                inflater, R.layout.guideline_text, parent, false
        )
        return TextBlockViewHolder(
                binding
        )    }
}

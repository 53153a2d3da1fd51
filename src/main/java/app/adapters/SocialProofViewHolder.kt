/*
 * Shows social-proof data for a section and counts a number up on screen. animateSocialProof sets
 * each item's socialProof on the binding. Guarded by the shared CAN_ANIMATE_TEXT preference, it
 * starts a two-second ValueAnimator between the item's start and end numbers, and
 * updateCounterText writes each step into timeText.
 */
package app.adapters

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractSocialProofBinding
import base.wysa.db.ContentPreference
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.Section
import java.text.NumberFormat

class SocialProofViewHolder(private val binding: AbstractSocialProofBinding) : RecyclerView.ViewHolder(binding.root) {

    private fun updateCounterText(holder: SocialProofViewHolder, animation: ValueAnimator) {
        // Grouping adds locale separators, so 12345 shows as "12,345" in an English locale.
        val numberFormat = NumberFormat.getInstance()
        numberFormat.isGroupingUsed = true
        holder.binding.timeText.text = numberFormat.format(animation.animatedValue)
    }

    fun animateSocialProof(items: Section){
        val sp = ContentPreference.getInstance()
        // The flag is set true here and cleared on the first loop pass, so within one call only
        // the first item starts an animator.
        sp.setBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT, true)
        for (item in items.items!!){
            val data = item.socialProof
            binding.socialProof = item.socialProof

            if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT)) {
                ContentPreference.getInstance().setBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT, false)
                data?.setCanAnimate(false)

                try {
                    val valueAnimator = ValueAnimator()
                    valueAnimator.setObjectValues(data?.getStartNumber(), data?.getEndNumber())
                    valueAnimator.addUpdateListener{


                        updateCounterText(this,it)
                    }
                    valueAnimator.duration = 2000
                    valueAnimator.start()
                } catch (e: Exception) {
                    ChatApplication.logErrorEvent("ValueAnimator", e.message,null)
                }
            }
        }



    }

}

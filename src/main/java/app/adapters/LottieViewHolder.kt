/*
 * Loads a Lottie animation from the screen content's URL into a bound animation view and starts
 * playback after a fixed delay. A Firebase Performance trace spans the network load and is tagged
 * with the filename, URI, host and outcome. On failure playback is still scheduled, and a separate
 * analytics event records the URL, file, domain and a shortened error.
 */
package app.adapters

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LottieBinding
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.UserModel
import bot.touchkin.utils.AppUtils
import com.airbnb.lottie.LottieCompositionFactory
import com.google.firebase.perf.FirebasePerformance

class LottieViewHolder(lottieLayoutBinding: LottieBinding) :
    RecyclerView.ViewHolder(lottieLayoutBinding.root) {
    private val binding=lottieLayoutBinding
    fun bindScreenContent(item: UserModel.ScreenContent, context: Context) {
        var animationUrl: String = ""
        // Handler() with no argument uses the calling thread's Looper, so bindScreenContent must
        // run on a Looper thread, normally the main one, where playAnimation is then posted.
        val mainHandler = Handler()

        val lottieAnimationView=binding.animationView!!

        // A null or empty lottieUrl becomes an empty string, which is still passed to the loader
        // and the trace attributes.
        animationUrl = if (!TextUtils.isEmpty(item.lottieUrl)) item.lottieUrl!! else ""
        val myTrace = FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE")
        val duration: Int=700

        myTrace?.putAttribute("filename", AppUtils.getFileNameWithoutExtension(animationUrl))
        myTrace?.putAttribute("uri", animationUrl)
        val domain = AppUtils.getHostFromUrl(animationUrl)
        if (!TextUtils.isEmpty(domain)) {
            myTrace?.putAttribute("domain", domain)
        }
        // The trace starts before the fetch and is stopped exactly once, in whichever listener
        // fires.
        myTrace?.start()

        LottieCompositionFactory.fromUrl(
            context,
            animationUrl
        ).addListener { composition ->
            lottieAnimationView.setComposition(composition)
            myTrace?.putAttribute("status", "success")
            myTrace?.stop()
            val runnable = Runnable {
                lottieAnimationView.playAnimation()
            }
            // Playback starts 700 ms after the composition is set rather than immediately.
            mainHandler.postDelayed(runnable, duration.toLong())

        }.addFailureListener { error ->
            val runnable = Runnable {
                lottieAnimationView.playAnimation()
            }
            // Playback is posted on failure as well, so the view plays whatever composition it
            // already holds.
            mainHandler.postDelayed(runnable, duration.toLong())
            myTrace?.putAttribute("status", "failure")
            // The trace keeps the raw error message, while the analytics event below uses the
            // localized message shortened by AppUtils.truncateString.
            myTrace?.putAttribute("reason", error.message ?: "")
            myTrace?.stop()
            trackLottieLoadingFailure(
                animationUrl,
                AppUtils.getFileNameWithoutExtension(animationUrl),
                domain,
                error.localizedMessage?.let { AppUtils.truncateString(it) } ?: ""
            )
        }
    }
    private fun trackLottieLoadingFailure(
        uri: String,
        filename: String,
        domain: String?,
        reason: String
    ) {
        val eventName = "LOTTIE_LOADING_FAILED"
        val bundle = Bundle()
        bundle.putString("FILENAME", filename)
        bundle.putString("URI", uri)
        // DOMAIN is added only when a host was extracted, matching how the trace attribute is set.
        if (!TextUtils.isEmpty(domain)) {
            bundle.putString("DOMAIN", domain)
        }
        bundle.putString("STATUS", "failure")
        bundle.putString("REASON", reason)
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent(eventName, bundle))

    }
}

/*
 * Binds a SlidesModel.Cards slide into a LottieTextBinding: the title goes into the message view,
 * and the slide's bgImage URL is loaded as a Lottie animation. The load is timed by a Firebase
 * Performance trace tagged with the file name, URI and host. On success the composition is set and
 * playback starts 700 ms later. On failure the trace is marked failed, a LOTTIE_LOADING_FAILED
 * analytics event is logged, and playback is still started after the same delay.
 */
package app.adapters

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.SlidesModel
import bot.touchkin.utils.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.google.firebase.perf.FirebasePerformance
import app.databinding.LottieTextBinding

class SlideCardHolder(private val binding: LottieTextBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(sliderItem: SlidesModel.Cards, context: Context) {
        binding.messageView.text = sliderItem.title

        loadLottie(binding.animationView, sliderItem.bgImage, context)

    }

    // Loads the animation from the url, tracing the load and reporting failures
    private fun loadLottie(view: LottieAnimationView, url: String?, context: Context) {
        // Handler() with no Looper argument binds to the calling thread's looper, so bind must run
        // on a thread that has one, such as the main thread.
        val handler = Handler()
        val delayMillis = 700
        val lottieTrace1 = FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE")
        lottieTrace1.putAttribute("filename", AppUtils.getFileNameWithoutExtension(url))
        // A null url throws NullPointerException here, before the trace starts and before any load
        // is requested.
        lottieTrace1.putAttribute("uri", url!!)

        val domain = AppUtils.getHostFromUrl(url)

        // The host is attached only when AppUtils.getHostFromUrl returns a non-empty string; the
        // same check guards the DOMAIN key in the failure event.
        if (!TextUtils.isEmpty(domain)) {
            lottieTrace1.putAttribute("domain", domain)
        }
        lottieTrace1.start()
        // Both listeners are attached to the same load task, and the trace is stopped in whichever
        // one runs.
        LottieCompositionFactory.fromUrl(context, url).addListener { composition ->
            view.setComposition(composition)
            lottieTrace1.putAttribute("status", "success")
            lottieTrace1.stop()
            handler.postDelayed({ clearLottie(view) }, delayMillis.toLong())
        }
            .addFailureListener { throwable ->
                handler.postDelayed({ clearLottieOnError(view) }, delayMillis.toLong())
                lottieTrace1.putAttribute("status", "failure")
                lottieTrace1.putAttribute("reason", throwable.message ?: "")
                lottieTrace1.stop()
                val bundle = Bundle()
                bundle.putString("FILENAME", AppUtils.getFileNameWithoutExtension(url))
                bundle.putString("URI", url)

                if (!TextUtils.isEmpty(domain)) {
                    bundle.putString("DOMAIN", domain)
                }
                bundle.putString("STATUS", "failure")
                // The localized message is shortened with AppUtils.truncateString, and a null
                // message is logged as an empty string.
                bundle.putString(
                    "REASON",
                    throwable.localizedMessage?.let { AppUtils.truncateString(it) } ?: ""
                )
                ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", bundle))
            }
    }

    private fun clearLottie(view: LottieAnimationView) {
        view.playAnimation()
    }

    /**
     * On failure this method set no composition, so playAnimation acts on whatever composition the
     * view already holds.
     */
    private fun clearLottieOnError(view: LottieAnimationView) {
        view.playAnimation()
    }


}

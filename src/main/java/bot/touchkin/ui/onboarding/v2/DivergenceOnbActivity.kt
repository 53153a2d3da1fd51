/*
 * Shows one onboarding screen, taken from the launching Intent or fetched from the API by type,
 * and posts the option the user picks. bindScreen fills the layout, renders the options as cards
 * and starts a timed intro: the title and subtitle shimmer, then the buttons fade in one by one.
 * After a successful submit, the screen either fades out and routes to the next screen type, or
 * first fetches the referral screen through ReferralScreenCallback. The companion functions let
 * that callback reach private members such as binding and fadeOutTitles.
 */
package bot.touchkin.ui.onboarding.v2

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import app.api.ApiClient
import bot.touchkin.R
import bot.touchkin.application.ChatApplication
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent
import bot.touchkin.billing.SubscriptionManager
import bot.touchkin.model.CardsItem
import bot.touchkin.model.UserModel
import bot.touchkin.storage.LanguageStorage
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity
import bot.touchkin.utils.ViewAnimator
import com.google.android.material.snackbar.Snackbar
import app.databinding.ActivityDivergenceBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Onboarding screen that animates its title, subtitle and option buttons.
 * The screen data comes from an Intent extra or is fetched by its type.
 */
class DivergenceOnbActivity : OnboardingBaseActivity() {

    override fun retryRequest() {
    }

    /**
     * Assigned in onCreate; any access before setContentView runs would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDivergenceBinding
    /**
     * Used both to fetch the screen and to post the user's answer, so it must be set before either
     * request is made.
     */
    private var screenType: String = "divergence_screen"

    fun setupContent() {
        // Content loads in onCreate via loadScreenFromIntent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_divergence)
        // Pads the root by the system bar heights so content stays clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = bars.top, bottom = bars.bottom)
            // Returns the insets unconsumed so that child views also receive them.
            insets
        }
        loadScreenFromIntent()
    }

    private fun loadScreenFromIntent() {
        // A screen passed in the Intent is bound directly with no network call. If the screen's
        // type is null, the default type is kept.
        val screen = intent.getSerializableExtra("ONBOARDING") as? UserModel.OnboardingScreen
        if (screen != null) {
            screenType = screen.type ?: screenType
            bindScreen(screen)
        } else {
            // With no screen extra, the type comes from the "type" extra and the screen is
            // fetched. This is also the path the Snackbar retry takes.
            screenType = intent.getStringExtra("type") ?: "divergence_screen"
            fetchOnboardingScreen()
        }
    }

    private fun fetchOnboardingScreen() {
        ApiClient.getInstance().getApi().getOnBoardingScreen(screenType)
            .enqueue(object : Callback<UserModel.OnboardingScreen> {
                override fun onResponse(
                    call: Call<UserModel.OnboardingScreen>,
                    response: Response<UserModel.OnboardingScreen>
                ) {
                    // Only a 200 response with a non-null body binds the screen. Other codes bind
                    // nothing and show no message.
                    if (response.code() == 200) {
                        response.body()?.let { bindScreen(it) }
                    }
                }

                override fun onFailure(call: Call<UserModel.OnboardingScreen>, t: Throwable) {
                    // The indefinite Snackbar stays on screen until Retry is tapped. Retry re-runs
                    // loadScreenFromIntent, which re-reads the type extra and fetches again.
                    Snackbar.make(
                        binding.root,
                        LanguageStorage.getString(
                            this@DivergenceOnbActivity,
                            "error_try_again",
                            R.string.error_try_again
                        ),
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction(
                        LanguageStorage.getString(
                            this@DivergenceOnbActivity, "retry", R.string.retry
                        )
                    ) { loadScreenFromIntent() }.show()
                }
            })
    }

    private fun bindScreen(screen: UserModel.OnboardingScreen) {
        binding.setScreenData(screen)
        // Each rendered card is cast back to CardsItem. A card of any other type would throw
        // ClassCastException when tapped.
        renderCards(binding.buttonContainer, screen.options) { card -> onCardSelected(screen, card as CardsItem) }
        // Starts the intro 150 ms after binding, giving the newly bound views time to lay out.
        Handler(Looper.getMainLooper()).postDelayed({ startIntroAnimation() }, 150)
        val params = Bundle()
        // TYPE may be null if the screen carries no type.
        params.putString("TYPE", screen.type)
        ChatApplication.logEvent(AnalyticsEvent("ONB_SCREEN_SEEN", params))
    }

    private fun onCardSelected(screen: UserModel.OnboardingScreen, item: CardsItem) {
        submitResponse(item, screen)
    }

    private fun startIntroAnimation() {
        // Below API 18 the intro is skipped, so the buttons are not hidden and not faded in.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return

        // Hides every button first so that fadeInButtons can bring them in one at a time.
        binding.buttonContainer.children.forEach { it.alpha = 0f }
        startShimmer(binding.txtTitle)
        startShimmer(binding.txtSubtitle)
        // The buttons start appearing 1300 ms into the 2500 ms shimmer of the title and subtitle.
        Handler(Looper.getMainLooper()).postDelayed({ fadeInButtons() }, 1300)
    }

    private fun startShimmer(view: View) {
        ViewAnimator(view).start(2500L)
    }

    private fun fadeInButtons() {
        val container = binding.buttonContainer
        container.visibility = View.VISIBLE
        // Each fade lasts 1000 ms and starts 750 ms after the previous one. With three buttons,
        // the last begins 1500 ms after this call and is fully shown at 2500 ms.
        container.children.forEachIndexed { index, child ->
            child.animate().alpha(1f).setDuration(1000).setStartDelay(index * 750L).start()
        }
    }

    private fun fadeOutTitles() {
        val h = Handler(Looper.getMainLooper())
        binding.txtTitle.animate().alpha(0f).setDuration(300).start()
        // The subtitle begins fading 250 ms after the title and is gone at 550 ms. The buttons
        // start fading at 500 ms.
        binding.txtSubtitle.animate().alpha(0f).setDuration(300).setStartDelay(250).start()
        h.postDelayed({ fadeOutButtons(300L) }, 500)
    }

    private fun fadeOutButtons(duration: Long) {
        // Buttons fade in order, each starting 250 ms after the previous one. The third button,
        // index 2, starts at 500 ms.
        binding.buttonContainer.children.forEachIndexed { index, child ->
            child.animate().alpha(0f).setDuration(duration).setStartDelay(index * 250L).start()
        }
    }

    fun submitResponse(item: CardsItem, screen: UserModel.OnboardingScreen?) {
        // The chosen card's params are stored on the screen before posting. If screen is null,
        // nothing is stored and null is sent as the screen.
        screen?.userResponse = buildCardParams(item) as Map<String, String>
        // screenType takes the screen's own type when the screen came from the Intent extra, and
        // the "type" extra (or its default) on the fetch path.
        ApiClient.getInstance().getApi().postSpaceBuilder(screenType, screen)
            .enqueue(object : Callback<UserModel.ConversionResponse> {
                override fun onResponse(
                    call: Call<UserModel.ConversionResponse>,
                    response: Response<UserModel.ConversionResponse>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        // The subscription status is refreshed on every successful submit, before
                        // the next step is chosen.
                        SubscriptionManager.getInstance().refreshStatus()
                        // If nextScreenType is null, nothing further happens and the user stays on
                        // this screen.
                        response.body()?.let { convResponse ->
                            convResponse.nextScreenType?.let { nextType ->
                                if (nextType.equals("v2_referral_screen", ignoreCase = true)) {
                                    // For the referral screen, the screen itself is fetched first,
                                    // and its callback handles the fade-out and routing.
                                    ApiClient.getInstance().getApi().getOnBoardingScreen(nextType)
                                        .enqueue(ReferralScreenCallback(this@DivergenceOnbActivity, nextType))
                                } else {
                                    fadeOutTexts(this@DivergenceOnbActivity)
                                    // Routing waits 1000 ms so the title fade-out started just
                                    // before has finished. The buttons begin fading at 500 ms.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        continueAfterSubmit(
                                            this@DivergenceOnbActivity,
                                            null, nextType, null
                                        )
                                    }, 1000)
                                }
                            }
                        }
                    } else {
                        // A non-200 code or an empty body leaves the screen in place with the
                        // buttons still usable.
                        Toast.makeText(
                            this@DivergenceOnbActivity,
                            LanguageStorage.getString(
                                this@DivergenceOnbActivity,
                                "error_try_again",
                                R.string.error_try_again
                            ), Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<UserModel.ConversionResponse>, t: Throwable) {
                    Toast.makeText(
                        this@DivergenceOnbActivity,
                        LanguageStorage.getString(
                            this@DivergenceOnbActivity,
                            "error_try_again",
                            R.string.error_try_again
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also finishes the activities below this one in the task, so leaving this
        // screen closes the onboarding flow.
        finishAffinity()
    }

    companion object {
        /**
         * Accessors used by [ReferralScreenCallback] and the submit callback.
         */
        internal fun fadeOutTexts(activity: DivergenceOnbActivity) {
            activity.fadeOutTitles()
        }

        internal fun continueAfterSubmit(
            activity: DivergenceOnbActivity,
            response: UserModel?,
            nextScreenType: String?,
            screen: UserModel.OnboardingScreen?
        ) {
            activity.routeDelayed(response, nextScreenType, screen)
        }

        internal fun continueWithView(
            activity: DivergenceOnbActivity,
            response: UserModel?,
            nextScreenType: String?,
            screen: UserModel.OnboardingScreen?,
            referralView: View?
        ) {
            // The referral view is faded in before routing starts.
            if (referralView != null) activity.fadeInView(referralView)
            activity.routeDelayed(response, nextScreenType, screen)
        }

        internal fun getBinding(activity: DivergenceOnbActivity): ActivityDivergenceBinding {
            return activity.binding
        }
    }
}

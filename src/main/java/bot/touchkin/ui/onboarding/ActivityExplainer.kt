/*
 * Runs one onboarding step. onCreate picks the screen type from the "type" intent extra,
 * defaulting to "explainer_screen", and fetches that screen; showScreen stores it and renders its
 * options as cards. Tapping a card calls submitResponse, which writes the choice into the stored
 * screen and posts the whole screen back. A 200 reply routes to the next screen type the server
 * names. Failed loads show a connection error and can be retried through retryRequest, while
 * failed submissions show a toast. Both kinds of failure log an ERROR event with the request URL
 * and either the status code or -1 with the exception message.
 */
package bot.touchkin.ui.onboarding

import android.view.View
import android.widget.Toast
import app.api.ApiClient
import bot.touchkin.R
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardsItem
import bot.touchkin.model.UserModel.ConversionResponse
import bot.touchkin.model.UserModel.OnboardingScreen
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.databinding.OnboardingScreenBinding
import java.util.Locale

class ActivityExplainer : OnboardingBaseActivity() {
    /**
     * getStringExtra can replace this default with null when the extra is present but does not
     * hold a string.
     */
    private var screenType: String? = "explainer_screen"
    private lateinit var binding: OnboardingScreenBinding
    /**
     * Set only by showScreen; submitResponse dereferences it with !!, relying on the cards being
     * rendered in the same call that stores it.
     */
    private var screen: OnboardingScreen? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_explainer)
        if (intent.hasExtra("type")) {
            screenType = intent.getStringExtra("type")
        }
        fetchOnboardingScreen()
    }

    private fun fetchOnboardingScreen() {
        ApiClient.getInstance().botApiService
            .getOnBoardingScreen(screenType)
            .enqueue(
                object : Callback<OnboardingScreen?> {
                    override fun onResponse(
                        call: Call<OnboardingScreen?>,
                        response: Response<OnboardingScreen?>,
                    ) {
                        // This local shadows the screen field; the field is assigned only once
                        // showScreen runs.
                        val screen = response.body()
                        if (response.code() == 200 && screen != null) {
                            showScreen(screen)
                        } else {
                            showConnectError(binding.root)
                            val bundle = buildApiBundle(call.request().url.toString(), response.code())
                            logEvent2("ERROR", bundle)
                        }
                    }

                    override fun onFailure(call: Call<OnboardingScreen?>, t: Throwable) {
                        showConnectError(binding.root)
                        val bundle =
                            buildApiErrorBundle(
                                call.request().url.toString(),
                                -1,
                                t.message,
                            )
                        logEvent2("ERROR", bundle)
                    }
                },
            )
    }

    private fun submitResponse(response: CardsItem) {
        // The chosen card's params replace userResponse on the stored screen, and that whole
        // screen is then sent as the request body. The event name is the screen type in upper
        // case, so a type of explainer_screen logs EXPLAINER_SCREEN.
        screen!!.userResponse = buildCardParams(response) as Map<String, String>
        ChatApplication.logEventByName(screen!!.type.uppercase(Locale.getDefault()))
        ApiClient.getInstance().botApiService
            .postSpaceBuilder(
                screen!!.type,
                screen,
            )
            .enqueue(
                object : Callback<ConversionResponse?> {
                    override fun onResponse(
                        call: Call<ConversionResponse?>,
                        response: Response<ConversionResponse?>,
                    ) {
                        // Only the status code is checked before routing. fadeInView runs on the
                        // root view first, then routeDelayed receives the body's nextScreenType
                        // along with the current screen.
                        if (response.code() == 200) {
                            fadeInView(binding.root)
                            val conversionResponse = response.body()
                            routeDelayed(userModel, conversionResponse!!.nextScreenType, screen)
                        } else {
                            Toast.makeText(
                                this@ActivityExplainer,
                                R.string.something_went_wrong_please_try_again,
                                Toast.LENGTH_SHORT,
                            ).show()
                            val bundle = buildApiBundle(call.request().url.toString(), response.code())
                            logEvent2("ERROR", bundle)
                        }
                    }

                    override fun onFailure(
                        call: Call<ConversionResponse?>,
                        throwable: Throwable,
                    ) {
                        Toast.makeText(
                            this@ActivityExplainer,
                            R.string.something_went_wrong_please_try_again,
                            Toast.LENGTH_SHORT,
                        ).show()
                        val bundle =
                            buildApiErrorBundle(
                                call.request().url.toString(),
                                -1,
                                throwable.message,
                            )
                        logEvent2("ERROR", bundle)
                    }
                },
            )
    }

    override fun retryRequest() {
        fetchOnboardingScreen()
    }

    private fun showScreen(screen: OnboardingScreen) {
        this.screen = screen
        // Each card tap feeds the clicked item back into submitResponse, so submissions use the
        // screen stored on the line above.
        renderCardsStyled(binding.titleLayout, screen.options, { submitResponse(it as CardsItem) }, true)
        binding.setOnboardingScreen(screen)
        // A null or empty title hides the footer, and nothing here makes it visible again.
        if (screen.title.isNullOrEmpty()) {
            binding.footerView.visibility = View.GONE
        }
    }
}

/*
 * Handles the referral screen fetched after a successful submit. On a 200 with a body, it fades
 * out this screen's texts, then after 1000 ms routes onward with the fetched screen and fades in
 * contentLayout. Any other code, or a request failure, only shows an error toast and leaves the
 * user on the current screen.
 */
package bot.touchkin.ui.onboarding.v2

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import bot.touchkin.R
import bot.touchkin.model.UserModel
import bot.touchkin.storage.LanguageStorage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for referral screen response in DivergenceOnbActivity.
 */
class ReferralScreenCallback(
    private val activity: DivergenceOnbActivity,
    private val nextScreenType: String
) : Callback<UserModel.OnboardingScreen> {

    override fun onResponse(
        call: Call<UserModel.OnboardingScreen>,
        response: Response<UserModel.OnboardingScreen>
    ) {
        // The body is checked here because the delayed block reads it again.
        if (response.code() == 200 && response.body() != null) {
            DivergenceOnbActivity.fadeOutTexts(activity)
            // The 1000 ms delay lets the title and subtitle finish fading out before routing.
            Handler(Looper.getMainLooper()).postDelayed({
                DivergenceOnbActivity.continueWithView(
                    activity,
                    null,
                    nextScreenType,
                    response.body(),
                    DivergenceOnbActivity.getBinding(activity).contentLayout
                )
            }, 1000)
        } else {
            showErrorToast()
        }
    }

    override fun onFailure(
        call: Call<UserModel.OnboardingScreen>,
        t: Throwable
    ) {
        showErrorToast()
    }

    /**
     * Uses the localized error text, falling back to the bundled resource.
     */
    private fun showErrorToast() {
        Toast.makeText(
            activity,
            LanguageStorage.getString(
                activity,
                "error_try_again",
                R.string.error_try_again
            ),
            Toast.LENGTH_SHORT
        ).show()
    }
}

/*
 * Loads one onboarding screen by its type and posts the filled screen back, each through a
 * LiveData that the public method creates, returns and later fills from a Retrofit callback. Both
 * requests post null on any non-200 status, empty body or network failure, and they record what
 * went wrong in lastError, which callers can read after seeing null.
 */
package bot.touchkin.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import bot.touchkin.model.UserModel
import bot.touchkin.utils.AppUtils
import bot.touchkin.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScreenViewModel : ViewModel() {
    private val tag = ScreenViewModel::class.java.simpleName
    private lateinit var screenData: MutableLiveData<UserModel.OnboardingScreen>
    private lateinit var postData: MutableLiveData<UserModel.ConversionResponse>

    // Details of the most recent failed request
    var lastError = Bundle()
        private set

    private fun fetchOnboardingScreen(referrer: String) {
        val call = ApiClient.getInstance().botApiService.getOnBoardingScreen(referrer)
        call.enqueue(object : Callback<UserModel.OnboardingScreen> {
            override fun onResponse(call: Call<UserModel.OnboardingScreen>, response: Response<UserModel.OnboardingScreen>) {
                if (response.code() == 200 && response.body() != null) {
                    screenData.setValue(response.body())
                } else {
                    screenData.setValue(null)
                    // A status failure records the request URL and the HTTP code, for example 404
                    // from the screen endpoint.
                    lastError = AppUtils.createApiStatusBundle(call.request().url.toString(), response.code())
                }
            }

            override fun onFailure(call: Call<UserModel.OnboardingScreen>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
                screenData.setValue(null)
                // A transport failure has no HTTP status, so -1 is recorded as the code together
                // with the exception message.
                lastError = AppUtils.createApiErrorBundle(call.request().url.toString(), -1, t.message)
            }
        })
    }

    private fun sendSpaceBuilder(screen: UserModel.OnboardingScreen) {
        // The screen's own type is passed as the first argument, alongside the whole screen
        // object.
        val call = ApiClient.getInstance().botApiService.postSpaceBuilder(screen.type, screen)
        call.enqueue(object : Callback<UserModel.ConversionResponse> {
            override fun onResponse(call: Call<UserModel.ConversionResponse>, response: Response<UserModel.ConversionResponse>) {
                if (response.code() == 200 && response.body() != null) {
                    postData.setValue(response.body())
                } else {
                    postData.setValue(null)
                    lastError = AppUtils.createApiStatusBundle(call.request().url.toString(), response.code())
                }
            }

            override fun onFailure(call: Call<UserModel.ConversionResponse>, t: Throwable) {
                postData.setValue(null)
                lastError = AppUtils.createApiErrorBundle(call.request().url.toString(), -1, t.message)
            }
        })
    }

    fun loadScreenData(screenType: String): MutableLiveData<UserModel.OnboardingScreen> {
        screenData = MutableLiveData<UserModel.OnboardingScreen>()
        // The screen type is passed to getOnBoardingScreen as its only argument.
        fetchOnboardingScreen(screenType)
        return screenData
    }

    fun loadPostData(screen: UserModel.OnboardingScreen): MutableLiveData<UserModel.ConversionResponse> {
        postData = MutableLiveData<UserModel.ConversionResponse>()
        sendSpaceBuilder(screen)
        return postData
    }
}

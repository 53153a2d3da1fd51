package bot.touchkin.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardsItem
import bot.touchkin.model.LanguageModel
import bot.touchkin.model.UserModel
import bot.touchkin.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each public method assigns a new LiveData to its field, starts one request and returns that
 * LiveData. The field must be assigned before the request starts, because the callback writes to
 * it.
 */
class OnboardingViewModel : ViewModel() {
    private val tag = OnboardingViewModel::class.java.simpleName
    /**
     * Reading any of these before its load or select method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageOptions: MutableLiveData<Any>
    private lateinit var apiResponse: MutableLiveData<Boolean>
    private lateinit var onbResponse: MutableLiveData<Any>
    private lateinit var langReferralScreen: MutableLiveData<Any>
    private lateinit var postbackData: MutableLiveData<Any>
    private lateinit var screenData: MutableLiveData<Any>
    private lateinit var langDeeplinkScreen: MutableLiveData<Any>

    private fun sendLanguageSelection(options: LanguageModel.LanguageOptions) {
        val data: MutableMap<String, Any> = LinkedHashMap()
        data["selectedOption"] = options
        val call = ApiClient.getInstance().botApiService.postLanguageSelection(data)
        // Retrofit runs enqueue callbacks on the Android main thread, which setValue requires.
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // This is true only for exactly 200. A transport failure posts nothing, so
                // observers never get a value.
                apiResponse.setValue(response.code() == 200)
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun sendSpaceBuilder(screenType: String, screen: UserModel.OnboardingScreen) {
        val call = ApiClient.getInstance().botApiService.postSpaceBuilder(screenType, screen)
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // Any code other than 200 posts null. A 200 with no body also yields null.
                if (response.code() == 200) onbResponse.setValue(response.body()) else onbResponse.setValue(
                    null
                )
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
                onbResponse.setValue(null)
            }
        })
    }

    private fun sendPostback(item: CardsItem?) {
        val call: Call<Any>
            // A null item or a null uri sends an empty uri.
            call = ApiClient.getInstance().botApiService.postBack(
                if (item?.uri != null) item.uri else "",
                HashMap(item?.payload)
            )
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // Only a successful response with a body is posted. Anything else leaves the
                // LiveData without a value.
                if (response.isSuccessful && response.body() != null) {
                    postbackData.setValue(response.body())
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun fetchLanguageOptions() {
        val call = ApiClient.getInstance().botApiService.languageOptions
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.code() == 200 && response.body() != null) {
                    // The event is logged only when options actually arrive, never on a failed or
                    // empty response.
                    ChatApplication.logEventByName("LANG_SCREEN_SEEN")
                    languageOptions.setValue(response.body())
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun fetchLanguageScreen(referrer: String?) {
        val call: Call<Any>
            // TextUtils.isEmpty is true for both null and "". In that case no referrer is sent,
            // and "bot_in" goes in the second argument instead.
            call = if (TextUtils.isEmpty(referrer)) {
                ApiClient.getInstance().apiServices.languageScreen(null, "bot_in")
            } else {
                ApiClient.getInstance().apiServices.languageScreen(referrer, null)
            }
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.code() == 200 && response.body() != null) {
                    langDeeplinkScreen.setValue(response.body())
                } else {
                    langDeeplinkScreen.setValue(null)
                }
            }

            // A failure posts null here without logging, unlike the other requests.
            override fun onFailure(call: Call<Any>, t: Throwable) {
                langDeeplinkScreen.setValue(null)
            }
        })
    }

    private fun fetchMigrationData(emailId: String?, formId: String?) {
        val call = ApiClient.getInstance().botApiService.getMigrationData(emailId, formId)
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful && response.body() != null) {
                    screenData.setValue(response.body())
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun fetchOnboardingScreen(referrer: String) {
        val call = ApiClient.getInstance().botApiService.getOnBoardingScreen(referrer)
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // Observers get null for anything other than a 200 with a body, including a
                // transport failure.
                if (response.code() == 200 && response.body() != null) {
                    langReferralScreen.setValue(response.body())
                } else {
                    langReferralScreen.setValue(null)
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
                langReferralScreen.setValue(null)
            }
        })
    }

    fun loadDeeplinkScreen(modifiedReferrer: String): MutableLiveData<Any> {
        // This is reassigned rather than held locally. The callback reads the field when the
        // response arrives, so an earlier request still in flight posts to the newest LiveData.
        langDeeplinkScreen = MutableLiveData<Any>()
        fetchLanguageScreen(modifiedReferrer)
        return langDeeplinkScreen
    }

    fun loadReferralScreen(referrer: String?): MutableLiveData<Any> {
        langReferralScreen = MutableLiveData<Any>()
        // referrer must not be null. Otherwise !! throws NullPointerException and no request is
        // made.
        fetchOnboardingScreen(referrer!!)
        return langReferralScreen
    }

    fun loadMigrationData(emailId: String?, formId: String?): MutableLiveData<Any> {
        screenData = MutableLiveData<Any>()
        fetchMigrationData(emailId, formId)
        return screenData
    }

    fun loadOnboardingScreen(screenType: String, screen: UserModel.OnboardingScreen): MutableLiveData<Any> {
        onbResponse = MutableLiveData<Any>()
        sendSpaceBuilder(screenType, screen)
        return onbResponse
    }

    fun loadLanguageOptions(): MutableLiveData<Any> {
        languageOptions = MutableLiveData<Any>()
        fetchLanguageOptions()
        return languageOptions
    }

    fun selectLanguage(lang: LanguageModel.LanguageOptions): MutableLiveData<Boolean> {
        apiResponse = MutableLiveData<Boolean>()
        sendLanguageSelection(lang)
        return apiResponse
    }

    fun loadPostback(item: CardsItem?): MutableLiveData<Any> {
        postbackData = MutableLiveData<Any>()
        sendPostback(item)
        return postbackData
    }
}

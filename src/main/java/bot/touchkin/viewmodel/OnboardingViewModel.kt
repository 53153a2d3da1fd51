/*
 * Drives the onboarding screens by wrapping bot API calls in LiveData. Each public load, select or
 * create method makes a fresh MutableLiveData, stores it in a field, starts a request and returns
 * that LiveData at once. The matching private method enqueues a Retrofit call, and its callback
 * later posts the result into the field. Callbacks read the field when they run, so if the same
 * method is called again before the first reply arrives, both replies land in the newest LiveData.
 * Some requests post null on failure and others post nothing, while createUser can reuse a user
 * cached in the view model.
 */
package bot.touchkin.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import auth.session.SignUpManager
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardsItem
import bot.touchkin.model.Cta
import bot.touchkin.model.InformationModel
import bot.touchkin.model.LanguageModel
import bot.touchkin.model.UserModel
import bot.touchkin.utils.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OnboardingViewModel : ViewModel() {
    private val tag = OnboardingViewModel::class.java.simpleName
    /**
     * Each LiveData field is lateinit and is assigned only by its public method; the private
     * request methods read it in their callbacks, so they must run after that assignment.
     */
    private lateinit var languageOptions: MutableLiveData<LanguageModel>
    private lateinit var apiResponse: MutableLiveData<Boolean>
    private lateinit var onbResponse: MutableLiveData<UserModel.ConversionResponse>
    private lateinit var langReferralScreen: MutableLiveData<UserModel.OnboardingScreen>
    private lateinit var postbackData: MutableLiveData<Cta>
    private lateinit var screenData: MutableLiveData<InformationModel>
    private lateinit var langDeeplinkScreen: MutableLiveData<LanguageModel>
    private lateinit var userData: MutableLiveData<UserModel>
    /**
     * Holds the user from the last sign-up in this view model, which createUser reuses unless
     * fresh is set; it becomes null again after a sign-up that returned null.
     */
    private var user: UserModel? = null

    private fun sendLanguageSelection(options: LanguageModel.LanguageOptions) {
        val data: MutableMap<String, Any> = LinkedHashMap()
        // The chosen option travels as the single "selectedOption" entry of the request body map.
        data["selectedOption"] = options
        val call = ApiClient.getInstance().botApiService.postLanguageSelection(data)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Posts true only for status 200 and false for any other status, while a network
                // failure only logs and leaves the LiveData without a value.
                apiResponse.setValue(response.code() == 200)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun sendSpaceBuilder(screenType: String, screen: UserModel.OnboardingScreen) {
        val call = ApiClient.getInstance().botApiService.postSpaceBuilder(screenType, screen)
        call.enqueue(object : Callback<UserModel.ConversionResponse> {
            override fun onResponse(call: Call<UserModel.ConversionResponse>, response: Response<UserModel.ConversionResponse>) {
                // A 200 posts the body, which may itself be null, and any other status posts null,
                // so observers get a value in every case.
                if (response.code() == 200) onbResponse.setValue(response.body()) else onbResponse.setValue(
                    null
                )
            }

            override fun onFailure(call: Call<UserModel.ConversionResponse>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
                // Posting null here as well lets observers stop waiting on a network failure, the
                // same as for a bad status.
                onbResponse.setValue(null)
            }
        })
    }

    private fun sendPostback(item: CardsItem?) {
        val call: Call<Cta>
            // A null item or a null uri sends an empty uri, and a null item or payload an empty body.
            call = ApiClient.getInstance().botApiService.postBack(
                if (item?.uri != null) item.uri else "",
                HashMap(item?.payload ?: emptyMap())
            )
        call.enqueue(object : Callback<Cta> {
            override fun onResponse(call: Call<Cta>, response: Response<Cta>) {
                // Non-2xx replies and empty bodies post nothing, so observers see no value at all
                // rather than null.
                if (response.isSuccessful && response.body() != null) {
                    postbackData.setValue(response.body())
                }
            }

            override fun onFailure(call: Call<Cta>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun fetchLanguageOptions() {
        val call = ApiClient.getInstance().botApiService.languageOptions
        call.enqueue(object : Callback<LanguageModel> {
            override fun onResponse(call: Call<LanguageModel>, response: Response<LanguageModel>) {
                // The LANG_SCREEN_SEEN event is logged only when options actually arrive; bad
                // replies and failures post nothing.
                if (response.code() == 200 && response.body() != null) {
                    ChatApplication.logEventByName("LANG_SCREEN_SEEN")
                    languageOptions.setValue(response.body())
                }
            }

            override fun onFailure(call: Call<LanguageModel>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun fetchLanguageScreen(referrer: String?) {
        val call: Call<LanguageModel>
            // TextUtils.isEmpty treats null and "" alike, and either one sends no referrer with
            // the fixed "bot_in" value, while a non-empty referrer such as "abc" is sent with null
            // as the second argument.
            call = if (TextUtils.isEmpty(referrer)) {
                ApiClient.getInstance().apiServices.languageScreen(null, "bot_in")
            } else {
                ApiClient.getInstance().apiServices.languageScreen(referrer, null)
            }
        call.enqueue(object : Callback<LanguageModel> {
            override fun onResponse(call: Call<LanguageModel>, response: Response<LanguageModel>) {
                if (response.code() == 200 && response.body() != null) {
                    langDeeplinkScreen.setValue(response.body())
                } else {
                    langDeeplinkScreen.setValue(null)
                }
            }

            override fun onFailure(call: Call<LanguageModel>, t: Throwable) {
                langDeeplinkScreen.setValue(null)
            }
        })
    }

    private fun fetchMigrationData(emailId: String?, formId: String?) {
        val call = ApiClient.getInstance().botApiService.getMigrationData(emailId, formId)
        call.enqueue(object : Callback<InformationModel> {
            override fun onResponse(call: Call<InformationModel>, response: Response<InformationModel>) {
                // Any 2xx reply with a body posts it; other replies and failures leave screenData
                // unset.
                if (response.isSuccessful && response.body() != null) {
                    screenData.setValue(response.body())
                }
            }

            override fun onFailure(call: Call<InformationModel>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
            }
        })
    }

    private fun fetchOnboardingScreen(referrer: String) {
        val call = ApiClient.getInstance().botApiService.getOnBoardingScreen(referrer)
        call.enqueue(object : Callback<UserModel.OnboardingScreen> {
            override fun onResponse(call: Call<UserModel.OnboardingScreen>, response: Response<UserModel.OnboardingScreen>) {
                // A bad reply and a failure both post null, so observers can treat null as no
                // referral screen.
                if (response.code() == 200 && response.body() != null) {
                    langReferralScreen.setValue(response.body())
                } else {
                    langReferralScreen.setValue(null)
                }
            }

            override fun onFailure(call: Call<UserModel.OnboardingScreen>, t: Throwable) {
                Logger.log(tag, "Failed: " + t.message)
                langReferralScreen.setValue(null)
            }
        })
    }

    fun loadDeeplinkScreen(modifiedReferrer: String): MutableLiveData<LanguageModel> {
        langDeeplinkScreen = MutableLiveData<LanguageModel>()
        fetchLanguageScreen(modifiedReferrer)
        return langDeeplinkScreen
    }

    fun loadReferralScreen(referrer: String?): MutableLiveData<UserModel.OnboardingScreen> {
        langReferralScreen = MutableLiveData<UserModel.OnboardingScreen>()
        // The !! throws NullPointerException at once for a null referrer, before any request
        // starts.
        fetchOnboardingScreen(referrer!!)
        return langReferralScreen
    }

    fun loadMigrationData(emailId: String?, formId: String?): MutableLiveData<InformationModel> {
        screenData = MutableLiveData<InformationModel>()
        fetchMigrationData(emailId, formId)
        return screenData
    }

    fun loadOnboardingScreen(screenType: String, screen: UserModel.OnboardingScreen): MutableLiveData<UserModel.ConversionResponse> {
        onbResponse = MutableLiveData<UserModel.ConversionResponse>()
        sendSpaceBuilder(screenType, screen)
        return onbResponse
    }

    fun loadLanguageOptions(): MutableLiveData<LanguageModel> {
        languageOptions = MutableLiveData<LanguageModel>()
        fetchLanguageOptions()
        return languageOptions
    }

    fun selectLanguage(lang: LanguageModel.LanguageOptions): MutableLiveData<Boolean> {
        apiResponse = MutableLiveData<Boolean>()
        sendLanguageSelection(lang)
        return apiResponse
    }

    /**
     * Signs the user up through SignUpManager; null means the sign-up failed. Unless fresh is set,
     * a user this view model already created is posted again without a new request.
     */
    fun createUser(nickname: String, moduleType: String?, context: Context, action: String, fresh: Boolean): MutableLiveData<UserModel> {
        userData = MutableLiveData<UserModel>()
        val known = user
        // With fresh false and a cached user, the value is set synchronously before the LiveData
        // is returned; otherwise it arrives later through the sign-up callback.
        if (!fresh && known != null) {
            userData.setValue(known)
        } else {
            SignUpManager().signUp(nickname, moduleType, { result ->
                user = result
                userData.setValue(result)
            }, context, action)
        }
        return userData
    }

    fun loadPostback(item: CardsItem?): MutableLiveData<Cta> {
        postbackData = MutableLiveData<Cta>()
        sendPostback(item)
        return postbackData
    }
}

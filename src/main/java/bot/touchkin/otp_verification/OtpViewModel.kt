/*
 * Runs the OTP sign-in network calls and publishes each outcome through its own LiveData as an
 * ApiResponse in a loading, success or error state. Each public method builds a request and
 * enqueues it through ApiClient's botApiService. In the Retrofit callback it posts success for a
 * 200 with a body, or an error message taken from the error body or the thrown exception.
 * Credential verification, OTP resend and OTP validation post a loading state first, but the
 * migration and onboarding-screen fetches do not. Validation reads the OTP token from
 * ContentPreference, while resend takes it from the MobileNumberModel passed in.
 */
package bot.touchkin.otp_verification

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import base.wysa.db.ContentPreference
import bot.touchkin.model.Credential
import bot.touchkin.model.MobileNumberModel
import bot.touchkin.model.InformationModel
import bot.touchkin.model.ResponseModel
import bot.touchkin.model.UserModel
import bot.touchkin.resetapi.ApiResponse
import bot.touchkin.utils.AppUtils
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtpViewModel : ViewModel() {

    /**
     * Each LiveData is created on first access, and within this class only one method writes to
     * it: this one by verifyCredentials2, data by fetchOnBoardingScreen, mData by
     * fetchMigrationData, typeData by validateOtp2 and resendOtp by resendOtp2.
     */
    private val mobileCheckLiveData by lazy { MutableLiveData<ApiResponse<Any>>() }

    private val data by lazy { MutableLiveData<ApiResponse<Any>>() }

    private val mData by lazy { MutableLiveData<ApiResponse<Any>>() }

    private val typeData by lazy { MutableLiveData<ApiResponse<Any>>() }

    private val resendOtp by lazy { MutableLiveData<ApiResponse<Any>>() }

    /**
     * The getters hand out the mutable instances, so callers can both observe them and set values.
     */
    fun getMobileCheckData(): MutableLiveData<ApiResponse<Any>> {
        return mobileCheckLiveData
    }

    fun getMigrationLiveData(): MutableLiveData<ApiResponse<Any>> {
        return mData
    }

    fun getResendOtpLiveData(): MutableLiveData<ApiResponse<Any>> {
        return resendOtp
    }


    /**
     * Turns an error body into a message. A null body or a payload with no message yields an empty
     * string. Any failure while reading or parsing, such as a non-JSON body, yields the fixed
     * not-registered text.
     */
    private fun parseErrorMessage(errorBody: ResponseBody?): String {
        try {
            if (errorBody == null) return ""
            val gson = Gson()
            // string() consumes the body stream, so a response's error body can be read only once.
            val error: ResponseModel = gson.fromJson(errorBody.string(), ResponseModel::class.java)
            return error.getMessage() ?: ""
        } catch (e: Exception) {
            return "This email is not registered"
        }
    }

    fun getDataLiveData(): MutableLiveData<ApiResponse<Any>> {
        return data
    }

    fun getTypeLiveData(): MutableLiveData<ApiResponse<Any>> {
        return typeData
    }

    fun verifyCredentials2(
        credType: String,
        moduleType: String,
        mobile: String,
        email: CharSequence
    ) {
        // setValue requires the main thread; Retrofit on Android delivers enqueue callbacks there,
        // and every callback below relies on that.
        mobileCheckLiveData.setValue(ApiResponse.loading(null))
        val credential =
            createCredential(if (TextUtils.isEmpty(mobile)) email else mobile, moduleType)
        ApiClient.getInstance().botApiService.verifyCredentials(credType, credential)
            .enqueue(object : Callback<MobileNumberModel> {
                // Network or conversion failures report the exception's message shortened by
                // AppUtils.truncateString.
                override fun onFailure(call: Call<MobileNumberModel>, t: Throwable) {
                    mobileCheckLiveData.setValue(
                        ApiResponse.error(
                            AppUtils.truncateString(
                                t.localizedMessage
                            ), null
                        )
                    )
                }

                override fun onResponse(call: Call<MobileNumberModel>, response: Response<MobileNumberModel>) {
                    // Only an exact 200 with a body counts as success. A 204, or a 200 with no
                    // body, goes to the error branch, where the absent error body gives an empty
                    // message.
                    if (response.isSuccessful && response.code() == 200
                        && response.body() != null
                    ) {
                        mobileCheckLiveData.setValue(ApiResponse.success(response.body()))
                    } else {
                        mobileCheckLiveData.setValue(
                            ApiResponse.error(
                                parseErrorMessage(
                                    response.errorBody()
                                ), null
                            )
                        )
                    }
                }
            })
    }

    private fun createCredential(toString: CharSequence, moduleType: String): Credential {
        return Credential(toString, moduleType)
    }

    /**
     * Requests a new OTP with the token from the earlier verification response. A failure here
     * always shows a fixed connectivity message instead of the exception text.
     */
    fun resendOtp2(credentialType: String, mobileNumberModel: MobileNumberModel) {
        val body: MutableMap<String, Any?> = LinkedHashMap()
        body.put("otp_token", mobileNumberModel.otpToken)
        resendOtp.setValue(ApiResponse.loading(null))
        ApiClient.getInstance().botApiService.resendOtp(credentialType, body)
            .enqueue(object : Callback<MobileNumberModel> {
                override fun onFailure(call: Call<MobileNumberModel>, t: Throwable) {
                    resendOtp.setValue(
                        ApiResponse.error(
                            "Please check internet connection and try again", null
                        )
                    )
                }

                override fun onResponse(call: Call<MobileNumberModel>, response: Response<MobileNumberModel>) {
                    // Unlike the other calls, a 200 without a body still posts success, so
                    // observers may receive null data.
                    if (response.isSuccessful && response.code() == 200)
                        resendOtp.setValue(ApiResponse.success(response.body()))
                    else resendOtp.setValue(ApiResponse.error(
                        parseErrorMessage(response.errorBody()),
                        null
                    ))
                }
            })
    }

    /**
     * Submits the entered OTP with the stored token and the module type, and posts the outcome to
     * typeData.
     */
    fun validateOtp2(credentialType: String, otp: Long, moduleType: String) {
        typeData.setValue(ApiResponse.loading(null))
        val body: MutableMap<String, Any> = LinkedHashMap()
        // Falls back to an empty token when none has been saved, so the request is still sent.
        val otpToken =
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.OTP_TOKEN))
                ContentPreference.getInstance()
                    .getString(ContentPreference.PreferenceKey.OTP_TOKEN)
            else ""
        body["otp"] = otp
        body["otp_token"] = otpToken
        body["module_type"] = moduleType
        ApiClient.getInstance().botApiService.validateOtp(credentialType, body).enqueue(object : Callback<UserModel.ConversionResponse> {
                override fun onFailure(call: Call<UserModel.ConversionResponse>, t: Throwable) {
                    typeData.setValue(ApiResponse.error(AppUtils.truncateString(t.localizedMessage), null))
                }

                override fun onResponse(call: Call<UserModel.ConversionResponse>, response: Response<UserModel.ConversionResponse>) {
                    if (response.isSuccessful && response.code() == 200
                        && response.body() != null
                    ) {
                        typeData.setValue(ApiResponse.success(response.body()))
                    } else {
                        typeData.setValue(ApiResponse.error(
                            parseErrorMessage(response.errorBody()),
                            null
                        ))
                    }
                }
            })
    }

    /**
     * Fetches migration screen content into mData. No loading state is posted, so observers see
     * only the final success or error.
     */
    fun fetchMigrationData(screenType: String, type: String) {
        ApiClient.getInstance().botApiService.getMigrationData(type, screenType).enqueue(object : Callback<InformationModel> {
                override fun onFailure(call: Call<InformationModel>, t: Throwable) {
                    mData.setValue(
                        ApiResponse.error(
                            AppUtils.truncateString(
                                t.localizedMessage
                            ), null
                        )
                    )
                }

                override fun onResponse(call: Call<InformationModel>, response: Response<InformationModel>) {
                    if (response.isSuccessful && response.code() == 200
                        && response.body() != null
                    ) {
                        mData.setValue(ApiResponse.success(response.body()))
                    } else {
                        mData.setValue(ApiResponse.error(
                            parseErrorMessage(response.errorBody()),
                            null
                        ))
                    }
                }
            })
    }


    /**
     * Loads the onboarding screen named by nextScreen into data, using the same success rule and
     * posting no loading state.
     */
    fun fetchOnBoardingScreen(nextScreen: String) {
        ApiClient.getInstance().botApiService.getOnBoardingScreen(nextScreen).enqueue(object : Callback<UserModel.OnboardingScreen> {
            override fun onFailure(call: Call<UserModel.OnboardingScreen>, t: Throwable) {
                data.setValue(ApiResponse.error(AppUtils.truncateString(t.localizedMessage), null))
            }

            override fun onResponse(call: Call<UserModel.OnboardingScreen>, response: Response<UserModel.OnboardingScreen>) {
                if (response.isSuccessful && response.code() == 200
                    && response.body() != null
                ) {
                    data.setValue(ApiResponse.success(response.body()))
                } else {
                    data.setValue(ApiResponse.error(parseErrorMessage(response.errorBody()), null))
                }
            }
        })
    }
}

/*
 * Fetches the Today feed and the resume session through Retrofit and exposes each one through its
 * own LiveData. The getters start a new request on every call and return the same LiveData, so
 * observers receive each new result. A failure or unusable response posts null instead of keeping
 * the old value. Both LiveData fields are written with setValue inside Retrofit callbacks, which
 * Retrofit delivers on the Android main thread.
 */
package bot.touchkin.ui.onboarding.v2

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import base.wysa.db.ContentPreference
import bot.touchkin.model.FeedData
import bot.touchkin.model.ResumeSession
import bot.touchkin.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TodayViewModel : ViewModel() {

    private var resumeLiveData = MutableLiveData<ResumeSession?>()
    private val todayLiveData = MutableLiveData<FeedData?>()

    /**
     * The fragment calls this once to start observing; later reloads call fetchTodayScreen
     * directly.
     */
    fun getTodayScreen(): MutableLiveData<FeedData?> {
        fetchTodayScreen()
        return todayLiveData
    }

    fun getResumeSession(): MutableLiveData<ResumeSession?> {
        fetchResumeSession()
        return resumeLiveData
    }

    private fun fetchResumeSession() {
        val call: Call<ResumeSession?>? = ApiClient.getInstance().getBotApiService().getResumeSessionData()

        call!!.enqueue(object : Callback<ResumeSession?> {
            override fun onResponse(call: Call<ResumeSession?>, response: Response<ResumeSession?>) {
                // Only a 200 with a non-empty title and subtitle counts. Anything else posts null,
                // which hides the snackbar. A 200 without a body also posts null.
                if (response.code() == 200 && !TextUtils.isEmpty(response.body()?.title)&& !TextUtils.isEmpty(response.body()?.subtitle)) {
                    resumeLiveData.value = response.body()
                } else {
                    resumeLiveData.value = null
                }
            }

            override fun onFailure(call: Call<ResumeSession?>, t: Throwable) {
                resumeLiveData.value = null
            }
        })
    }


    fun fetchTodayScreen() {
        // The API takes a night flag, the inverse of the stored IS_DAY preference, so the feed
        // requested matches the current day or night setting.
        val isNight = !ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)
        val call: Call<FeedData?>? = ApiClient.getInstance().getBotApiService().getTodayScreenData(isNight)

        call!!.enqueue(object : Callback<FeedData?> {
            override fun onResponse(call: Call<FeedData?>, response: Response<FeedData?>) {
                if (response.code() == 200 && response.body() != null) {
                    todayLiveData.setValue(response.body())
                } else {
                    // The fragment's observer skips null, so a failed reload leaves the current
                    // feed on screen.
                    todayLiveData.setValue(null)
                }
            }

            override fun onFailure(call: Call<FeedData?>, t: Throwable) {
                Logger.log("Failed V5", call.request().url.toString() + t.message)
                todayLiveData.setValue(null)
            }
        })
    }
}

/*
 * Keeps the journal screen data in one LiveData that outlives the fragment's view. Each
 * loadJournalData call starts a new asynchronous request and returns that same LiveData instance.
 * The callback later sets the LiveData to the response body, or to null on a non-200 code, an
 * empty body or a network failure.
 */
package bot.touchkin.ui.journal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import base.wysa.db.ContentPreference
import bot.touchkin.model.JournalScreenData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JournalViewModel : ViewModel() {
    private val journalData: MutableLiveData<JournalScreenData?> = MutableLiveData()

    fun loadJournalData(): MutableLiveData<JournalScreenData?> {
        fetchJournalData()
        return journalData
    }

    private fun fetchJournalData() {
        // The value sent with the request is the inverse of the stored IS_DAY preference.
        val isDay = !ContentPreference.getInstance()
            .getBoolean(ContentPreference.PreferenceKey.IS_DAY)
        ApiClient.getInstance().botApiService
            .getJournalScreenData(isDay).enqueue(object :
                Callback<JournalScreenData> {
                override fun onResponse(
                    call: Call<JournalScreenData>,
                    response: Response<JournalScreenData>
                ) {
                    if ((response.code() == 200) && (response.body() != null)) {
                        journalData.setValue(response.body())
                    } else {
                        journalData.setValue(null)
                    }
                }

                override fun onFailure(call: Call<JournalScreenData>, t: Throwable) {
                    journalData.setValue(null)
                }
            }
            )
    }
}

/*
 * Fetches onboarding screens and the context screen shown for a referrer, each through an
 * asynchronous API call whose result lands in a LiveData. Each getter creates a new LiveData and
 * stores it in a field that the callback later posts to. It then starts the request and returns
 * the LiveData at once. The two paths differ on errors: the onboarding path posts null, while the
 * context path posts nothing.
 */
package bot.touchkin.viewmodel

import app.api.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base.wysa.db.ContentPreference
import bot.touchkin.application.ChatApplication
import bot.touchkin.utils.Logger
import bot.touchkin.model.UserModel
import bot.touchkin.model.SlidesModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SlidesVM : ViewModel() {
    private val tag = SlidesVM::class.java.simpleName
    private lateinit var slides : MutableLiveData<UserModel.OnboardingScreen?>
    private lateinit var slidesDeeplinkScreen : MutableLiveData<SlidesModel?>
    private fun fetchOnBoardingScreen(nextRoute:String){
        ApiClient.getInstance().botApiService.getOnBoardingScreen(nextRoute).enqueue(object : Callback<UserModel.OnboardingScreen> {
            override fun onResponse(call: Call<UserModel.OnboardingScreen>, response: Response<UserModel.OnboardingScreen>) {
                if(response.code()==200 && response.body()!=null){
                    // A 200 with a body posts the screen; any other status or a network failure
                    // posts null, so observers always receive exactly one value per request.
                    slides.postValue(response.body())
                } else{
                    slides.postValue(null)
                }
            }

            override fun onFailure(call: Call<UserModel.OnboardingScreen>, t: Throwable) {
                Logger.log(tag,"Failed: ${t.message}")
                slides.postValue(null)
            }
        })
    }

    private fun fetchContextScreen(referrer:String){
        // Uses the stored selected language when that key exists and falls back to "en" otherwise;
        // the code is sent with the referrer in the context-screen request.
        val languageCode = if(ContentPreference.getInstance().contains("SELECTED_LANGUAGE")) ContentPreference.getInstance().getString("SELECTED_LANGUAGE") else "en"

        ApiClient.getInstance().apiServices.contextScreen(referrer,
           languageCode)
            .enqueue(object : Callback<SlidesModel> {
            // Only a 200 with a body logs the CTX_SCREEN_SEEN event and posts; other statuses and
            // failures leave the LiveData without a value, so observers get no callback at all.
            override fun onResponse(call: Call<SlidesModel>, response: Response<SlidesModel>) {
                if(response.code()==200 && response.body()!=null){
                    ChatApplication.logEventByName("CTX_SCREEN_SEEN")
                    slidesDeeplinkScreen.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<SlidesModel>, t: Throwable) {
                Logger.log(tag,"Failed: ${t.message}")
            }
        })
    }

    fun getSlidesDeeplinkScreen(referrer:String): MutableLiveData<SlidesModel?> {
        slidesDeeplinkScreen = MutableLiveData()
        fetchContextScreen(referrer)
        return slidesDeeplinkScreen
    }

    fun getSlides(nextScreen:String): MutableLiveData<UserModel.OnboardingScreen?> {
        slides = MutableLiveData()
        fetchOnBoardingScreen(nextScreen)
        return slides
    }
}

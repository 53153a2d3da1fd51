/*
 * Shows one server-driven onboarding screen. onCreate reads the screen type and any screen passed
 * in the intent, then requestData asks ScreenViewModel for the screen, and renderScreen fills the
 * header cards and the content list. Tapping a card does one of two things: it sends a postback
 * request, whose nested Retrofit callback then shares or opens a link, or it posts the user's
 * answer through the view model and routes to the next screen. shouldCloseApp is set from each
 * rendered screen and decides what the back button does.
 */
package bot.touchkin.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ScreenContentAdapter
import app.api.ApiClient
import app.databinding.ContentBaseBinding
import bot.touchkin.R
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardsItem
import bot.touchkin.model.Cta
import bot.touchkin.model.UserModel
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace
import bot.touchkin.utils.AppUtils
import bot.touchkin.viewmodel.ScreenViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap
import java.util.Locale

class DynamicOnbActivity : OnboardingBaseActivity() {

    private lateinit var binding: ContentBaseBinding
    private lateinit var viewModel: ScreenViewModel
    private lateinit var dynamicAdapter: ScreenContentAdapter
    private var onboardingScreen: UserModel.OnboardingScreen? = null
    /**
     * Used unless the intent carries a "type" extra; requestData passes it to the view model with
     * a non-null assertion.
     */
    private var screenType: String? = "dynamic_content_screen"
    /**
     * Stays false until a screen renders, so pressing back before data arrives leads to
     * ActivityBuildSpace rather than closing the app.
     */
    private var shouldCloseApp = false

    override fun retryRequest() {
        requestData()
    }

    override fun onBackPressed() {
        if(shouldCloseApp){
            finishAffinity()
        }
        else {
            super.onBackPressed()
            // NEW_TASK with CLEAR_TASK empties the current task, so ActivityBuildSpace becomes its
            // only activity and back from there cannot return here.
            val intent = Intent(this@DynamicOnbActivity, ActivityBuildSpace::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_dynamic_onb
        )

        viewModel = ViewModelProvider(this)[ScreenViewModel::class.java]

        if (intent.hasExtra("type"))
            screenType = intent.getStringExtra("type")

        if(intent.hasExtra("ONBOARDING"))
            // Replaced by the loaded screen in renderScreen; handleCardSelected relies on this
            // field being non-null by the time a card is tapped.
            onboardingScreen = intent.getSerializableExtra("ONBOARDING") as UserModel.OnboardingScreen?

        requestData()
    }

    private fun renderScreen(onboardingScreen: UserModel.OnboardingScreen){
        logScreenSeen(screenType)
        shouldCloseApp = onboardingScreen.shouldCloseApp()
        // Kept so later card taps can attach the user's response to the same screen object.
        this.onboardingScreen = onboardingScreen
        val screenContent = onboardingScreen.screenContent
        dynamicAdapter = ScreenContentAdapter(screenContent, this)
        renderCardsStyled(
            binding.header,
            onboardingScreen.options,
            { item -> handleCardSelected(item as CardsItem) },
            true
        )
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = dynamicAdapter
    }

    private fun requestData() {
        val liveData = viewModel.loadScreenData(screenType!!)
        // The observer is bound to this activity's lifecycle. A null value marks a failed load, so
        // the connection error is shown and the view model's last error is logged.
        liveData.observe(this) { onboardingScreen ->
            if(onboardingScreen != null) {
                renderScreen(onboardingScreen)
            } else {
                showConnectError(binding.root)
                logEvent2("ERROR", viewModel.lastError)
            }
        }

    }

    private fun handleCardSelected(cardsItem: CardsItem) {
        cardsItem.isSelected = true
        val screen = onboardingScreen!!
        // The chosen card's parameters are stored on the screen, so loadPostData below sends them
        // with it.
        screen.userResponse = buildCardParams(cardsItem)

        ChatApplication.logEventByName("ONB_CTA_CLICKED")
        ChatApplication.logEventByName(screen.type.uppercase(Locale.getDefault()))
        // A non-empty action calls the server only when it equals "postback", and any other action
        // does nothing. An empty or null action falls through to posting the answer.
        if(!TextUtils.isEmpty(cardsItem.action)){
            if(cardsItem.action == "postback"){
                val map = HashMap<String, String>()
                var uri = cardsItem.uri
                // A null or empty uri or elementId becomes "", so the postback call and its map
                // always get non-null strings.
                if(uri.isNullOrEmpty()) uri = ""
                var elementId = cardsItem.elementId
                if(elementId.isNullOrEmpty()) elementId = ""
                map["elementId"] = elementId
                val postback = ApiClient.getInstance().botApiService.postBack(uri,map)
                postback.enqueue(PostBackCallback(cardsItem, this))
            }
        }
        else {
            val liveData = viewModel.loadPostData(screen)
            liveData.observe(this) { conversionResponse ->
                if(conversionResponse != null) {
                    fadeInView(binding.root)
                    // The next screen comes from the server's nextScreenType, not from anything
                    // chosen here.
                    routeDelayed(userModel, conversionResponse.nextScreenType, onboardingScreen)
                } else {
                    Toast.makeText(this, R.string.msg_popup_server_down_title, Toast.LENGTH_SHORT).show()
                    logEvent2("ERROR", viewModel.lastError)
                }
            }
        }
    }

    /**
     * Holds the activity and the tapped card explicitly. Every outcome, whether success, bad
     * response or failure, clears the card's selection.
     */
    private class PostBackCallback(
        private val item: CardsItem,
        private val activity: DynamicOnbActivity
    ) : Callback<Cta?> {

        override fun onResponse(call: Call<Cta?>, response: Response<Cta?>) {
            val cta = response.body()
            if(response.isSuccessful && cta != null) {
                item.isSelected = false
                activity.handleAction(cta.action, cta.uri)
            } else {
                Toast.makeText(activity, R.string.msg_popup_server_down_title, Toast.LENGTH_SHORT).show()
                item.isSelected = false
            }
        }

        override fun onFailure(call: Call<Cta?>, t: Throwable) {
            item.isSelected = false
            Toast.makeText(activity, R.string.msg_popup_server_down_title, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only "share_link", which sends the uri as plain text through a chooser, and "open_uri",
     * which opens it as a deep link, are handled. Null, empty or other actions are ignored.
     */
    private fun handleAction(action: String?, uri: String) {
        if(!action.isNullOrEmpty()){
            if(action == "share_link"){
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(Intent.EXTRA_TEXT, if (TextUtils.isEmpty(uri)) "" else uri)

                sharingIntent.type = "text/plain"
                startActivity(Intent.createChooser(sharingIntent, "Share via"))
            }
            else if(action == "open_uri") {
                AppUtils.openDeepLink(this@DynamicOnbActivity, uri)
            }
        }
    }
}

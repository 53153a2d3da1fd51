/*
 * Shows an information step of the data migration and handles its option cards, including one that
 * turns on the app lock. onCreate reads type and SCREEN_TYPE from the intent and calls
 * requestData, which loads an InformationModel through OnboardingViewModel; renderScreen binds it
 * and renders its options as cards. A card click goes to handleCta, which forwards the choice
 * through sendPostBack, and the server's reply names the next screen for navigateToScreen. The
 * SYSTEM_LOCK_ENABLE flag set here is the value AcknowledgementActivity later reports as
 * isAppLockSet.
 */
package bot.touchkin.ui.data_migration

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.databinding.InformationBinding
import base.wysa.db.ContentPreference
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardsItem
import bot.touchkin.model.Cta
import bot.touchkin.model.InformationModel
import bot.touchkin.storage.TranslationManager
import bot.touchkin.ui.bottombar.NavigationActivity
import bot.touchkin.utils.DimensionUtils
import bot.touchkin.viewmodel.OnboardingViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InformationActivity : BaseCardActivity() {
    private lateinit var binding: InformationBinding
    private lateinit var viewModel: OnboardingViewModel
    /**
     * Both default to information_screen; intent extras replace them in onCreate, and they key the
     * data request and the analytics properties.
     */
    private var screenType: String? = "information_screen"
    private var type: String? = "information_screen"

    private fun trackCtaClick(item: CardsItem){
        val properties = Bundle()
        properties.putString("TITLE", item.title ?: "")
        properties.putString("ACTION", item.action ?: "")
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("DM_CTA_CLICKED", properties))
    }

    /**
     * This activity has a single layout, so the model is bound directly, with no branch on
     * screenType and no html parsing of the description.
     */
    private fun renderScreen(body: InformationModel) {
        val properties = Bundle()
        properties.putString("SCREEN_TYPE", screenType)
        properties.putString("type", type)
        postEvent("DM_SCREEN_SEEN", properties)
        binding.setInformation(body)
        DimensionUtils.fadeInViewsSequentially(binding.imageView,binding.descriptionView,binding.titleView, binding.container)
        binding.executePendingBindings()
        renderCards(binding.container, body.options, { selected -> handleCta(selected as CardsItem)}, true)
    }

    private fun requestData(){
        // A null result shows the connect-error view instead of rendering.
        viewModel.loadMigrationData(screenType, type).observe(this, {
            if(it != null){
                renderScreen(it)
            } else {
                showConnectError(binding.root)
            }
        })
    }

    private fun handleCta(item: CardsItem) {
        trackCtaClick(item)
        val action = item.action ?: ""
        when(action) {
            "set_lock" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // isKeyguardSecure is true only when the device has a secure lock such as a
                    // PIN, pattern or password; a missing service counts as not secure.
                    val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
                    val enabled =
                        (km != null
                                && km.isKeyguardSecure)
                    if (!enabled) {
                        Toast.makeText(this@InformationActivity,
                            TranslationManager.getTranslation(this@InformationActivity, "app_lock_prompt", R.string.app_lock_prompt),
                            Toast.LENGTH_SHORT).show()
                        // Returns before the postback, so nothing is sent and the user stays on
                        // this screen until a device lock exists.
                        return
                    } else {
                        Toast.makeText(this@InformationActivity, TranslationManager.getTranslation(
                            this@InformationActivity, "app_lock_activated", R.string.app_lock_activated),
                            Toast.LENGTH_SHORT).show()
                        // Records that the lock is on; AcknowledgementActivity reads this key to
                        // send isAppLockSet = set.
                        ContentPreference.getInstance()
                            .putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true)
                    }
                }
                sendPostBack(item)
            }
            "postback" -> {
                sendPostBack(item)
            }
        }
    }

    /**
     * Posts a copy of the card's payload to the card's uri. A successful reply with a body moves
     * on through navigateToScreen with its type and screenType, using empty strings when they are
     * missing. An error response or a failure shows a server-error toast and resets selected on
     * the card.
     */
    private fun sendPostBack(item: CardsItem) {
        val uri = item.uri ?: ""
        val payload = HashMap(item.payload)
        val call: Call<Cta> = ApiClient.getInstance().botApiService.postBack(uri, payload)
        call.enqueue(object : Callback<Cta> {
            override fun onResponse(call: Call<Cta>, response: Response<Cta>) {
                if (response.isSuccessful && response.body() != null) {
                    val screenType = response.body()?.screenType ?: ""
                    val type = response.body()?.type ?: ""
                    navigateToScreen(type, screenType)
                } else {
                    Toast.makeText(
                        this@InformationActivity,
                        TranslationManager.getTranslation(this@InformationActivity, "server_error", R.string.server_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    item.selected = false
                }
            }

            override fun onFailure(call: Call<Cta>, t: Throwable) {
                item.selected = false
                Toast.makeText(this@InformationActivity,
                    TranslationManager.getTranslation(this@InformationActivity, "server_error", R.string.server_error),
                    Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Reloads with the same screenType and type.
     */
    override fun retryConnection() {
        requestData()
    }

    /**
     * Back clears the task and starts NavigationActivity at index 0 instead of returning to the
     * previous screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this, NavigationActivity::class.java)
        intent.putExtra("index", 0)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView below; offline mode gives a gray
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set background color for status bar
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.statusBarColor = ContextCompat.getColor(this, if(ChatApplication.isOfflineMode())R.color.materialGray else R.color.joy)
        }
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_information) as InformationBinding
        viewModel = ViewModelProvider(this).get(
            OnboardingViewModel::class.java)
        // Extras override the defaults only when present.
        if (intent.hasExtra("type"))
            type = intent.getStringExtra("type")
        if (intent.hasExtra("SCREEN_TYPE"))
            screenType = intent.getStringExtra("SCREEN_TYPE")
        requestData()
    }
}

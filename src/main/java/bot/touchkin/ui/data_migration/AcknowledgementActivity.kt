/*
 * Shows one data-migration step, either an acknowledgement or an instruction layout, and sends the
 * user's choice to the server. onCreate reads SCREEN_TYPE and type from the intent, makes the
 * matching included layout visible and calls requestData. requestData loads an InformationModel
 * through OnboardingViewModel and hands it to renderScreen, which fills the layout and renders the
 * options as cards. A card click goes to handleCta, and a successful postback reply names the next
 * type and screen type, which are passed to navigateToScreen.
 */
package bot.touchkin.ui.data_migration

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.databinding.IncludedLayoutsBinding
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

class AcknowledgementActivity : BaseCardActivity() {

    /**
     * Binding for container_activity, which holds both the acknowledgement and instruction
     * layouts; only the one matching screenType is made visible and filled.
     */
    private lateinit var binding: IncludedLayoutsBinding
    private lateinit var viewModel: OnboardingViewModel
    /**
     * Both default to acknowledgement_screen, and onCreate replaces them from the intent extras;
     * they key the data request, the analytics properties and the branch taken in renderScreen.
     */
    private var screenType: String? = "acknowledgement_screen"
    private var type: String? = "acknowledgement_screen"

    /**
     * Logs DM_CTA_CLICKED with the card's title and action, using empty strings for null values so
     * the event always carries both keys.
     */
    private fun trackCtaClick(item: CardsItem){
        val properties = Bundle()
        properties.putString("TITLE", item.title ?: "")
        properties.putString("ACTION", item.action ?: "")
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("DM_CTA_CLICKED", properties))
    }

    /**
     * Logs DM_SCREEN_SEEN first, then fills the layout for screenType; any screenType other than
     * the two handled values logs the event but renders nothing.
     */
    private fun renderScreen(body: InformationModel) {
        val properties = Bundle()
        properties.putString("SCREEN_TYPE", screenType)
        properties.putString("type", type)
        postEvent("DM_SCREEN_SEEN", properties)
        when (screenType) {
            "acknowledgement_screen" -> {
                binding.acknowledgement.setInformation(body)
                // When contentType is html, description is parsed into styled text and set after
                // setInformation; otherwise it is set as plain text, and a null description shows
                // as empty.
                if (body.contentType == "html") {
                    // The fromHtml overload that takes flags exists from API 24; older devices use
                    // the single-argument form.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.acknowledgement.subtitleText.setText(Html.fromHtml(body.description ?: "", Html.FROM_HTML_MODE_COMPACT))
                    } else {
                        binding.acknowledgement.subtitleText.setText(Html.fromHtml(body.description ?: ""))
                    }
                } else {
                    binding.acknowledgement.subtitleText.text = body.description ?: ""
                }
                DimensionUtils.fadeInViewsSequentially(binding.acknowledgement.titleText, binding.acknowledgement.subtitleText, binding.acknowledgement.infoContainer)
                // Flushes the pending binding of body so the bound views update now, before the
                // option cards are added to infoContainer.
                binding.executePendingBindings()
                // The click callback passes the choice back untyped, and the cast assumes every
                // option is a CardsItem.
                renderCards(binding.acknowledgement.infoContainer, body.options, { selected -> handleCta(selected as CardsItem)}, true)
            }
            "instruction_screen" -> {
                // Same steps as the acknowledgement branch, but the description goes into
                // titleView and the cards go into layout.
                binding.instruction.setInformation(body)
                if (body.contentType == "html") {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.instruction.titleView.setText(Html.fromHtml(body.description ?: "", Html.FROM_HTML_MODE_COMPACT))
                    } else {
                        binding.instruction.titleView.setText(Html.fromHtml(body.description ?: ""))
                    }
                } else {
                    binding.instruction.titleView.text = body.description ?: ""
                }
                DimensionUtils.fadeInViewsSequentially(binding.instruction.imageView,binding.instruction.subtitleView,
                    binding.instruction.titleView, binding.instruction.layout)
                binding.executePendingBindings()
                renderCards(binding.instruction.layout, body.options, { selected -> handleCta(selected as CardsItem)}, true)
            }
        }
    }

    private fun requestData(){
        // A null result means the load failed, so the connect-error view is shown over the root
        // instead of a screen.
        viewModel.loadMigrationData(screenType, type).observe(this, {
            if(it != null){
                renderScreen(it)
            } else {
                showConnectError(binding.root)
            }
        })
    }

    /**
     * Only the postback action does anything beyond logging the click; any other action is tracked
     * and then ignored.
     */
    private fun handleCta(item: CardsItem) {
        val uri = item.uri ?: ""
        val action = item.action ?: ""
        trackCtaClick(item)
        when(action) {
            "postback" -> {
                // Copies the payload so that adding isAppLockSet does not change the card's own
                // map.
                val payload = HashMap(item.payload)
                var lockState = "unset"
                // For example, a stored SYSTEM_LOCK_ENABLE of true with type backup_data adds
                // isAppLockSet = set, while other types send the payload unchanged.
                if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)){
                    lockState = "set"
                }
                if(type == "backup_data") {
                    payload["isAppLockSet"] = lockState
                }
                val call: Call<Cta> = ApiClient.getInstance().botApiService.postBack(uri, payload)
                call.enqueue(object : Callback<Cta> {
                    override fun onResponse(call: Call<Cta>, response: Response<Cta>) {
                        if (response.isSuccessful && response.body() != null) {
                            // Missing fields become empty strings; navigateToScreen takes type
                            // first, then screenType.
                            val screenType = response.body()?.screenType ?: ""
                            val type = response.body()?.type ?: ""
                            navigateToScreen(type, screenType)
                        } else {
                            Toast.makeText(
                                this@AcknowledgementActivity,
                                TranslationManager.getTranslation(this@AcknowledgementActivity, "server_error", R.string.server_error),
                                Toast.LENGTH_SHORT
                            ).show()
                            // After an error response or a network failure, selected is reset on
                            // the card so it is no longer marked as chosen.
                            item.selected = false
                        }
                    }

                    override fun onFailure(call: Call<Cta>, t: Throwable) {
                        item.selected = false
                        Toast.makeText(this@AcknowledgementActivity,
                            TranslationManager.getTranslation(this@AcknowledgementActivity, "server_error", R.string.server_error),
                            Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
    }

    override fun retryConnection() {
        requestData()
    }

    /**
     * Back does not return to the previous screen: it clears the task, starts NavigationActivity
     * at index 0, then closes this activity.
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
        // requestFeature must run before setContentView below, or Android throws; in offline mode
        // the status bar turns gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set background color for status bar
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.statusBarColor = ContextCompat.getColor(this, if(ChatApplication.isOfflineMode())R.color.materialGray else R.color.joy)
        }
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.container_activity) as IncludedLayoutsBinding
        viewModel = ViewModelProvider(this).get(
            OnboardingViewModel::class.java)
        // Extras override the defaults only when present; a present but null SCREEN_TYPE shows
        // neither layout, and renderScreen draws nothing.
        if (intent.hasExtra("type"))
            type = intent.getStringExtra("type")
        if (intent.hasExtra("SCREEN_TYPE"))
            screenType = intent.getStringExtra("SCREEN_TYPE")
        if (screenType == "acknowledgement_screen")
            binding.acknowledgement.root.visibility = View.VISIBLE
        else if (screenType == "instruction_screen")
            binding.instruction.root.visibility = View.VISIBLE
        requestData()
    }
}

/*
 * Shows one list screen in one of two modes chosen by the IS_MIGRATION extra: migration cards
 * loaded for the SCREEN_TYPE and type extras, or the language options. In migration mode, tapping
 * a card whose action is "postback" fetches follow-up data and passes its type and screen type to
 * navigateToScreen. In language mode, a confirmed choice is posted to the view model; on success
 * the change is logged, subscription status is refreshed, stored translations are cleared and
 * refetched, and the app's launch task is restarted after a delay. The extras must be read before
 * loadContent runs, because isMigration decides which branch it takes, and retryConnection reruns
 * that same load.
 */
package bot.touchkin.ui.settings

import app.adapters.CardsAdapter
import app.adapters.LanguageAdapter
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.wysa.db.ContentPreference
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.billing.SubscriptionManager
import bot.touchkin.model.CardsItem
import bot.touchkin.model.InformationModel
import bot.touchkin.model.LanguageModel
import bot.touchkin.storage.TranslationManager
import bot.touchkin.ui.auth.PinActivity
import bot.touchkin.ui.data_migration.BaseCardActivity
import bot.touchkin.viewmodel.OnboardingViewModel
import app.databinding.RecyclerListBinding2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PickerActivity : BaseCardActivity(), CardsAdapter.OnItemClickListener, LanguageAdapter.OnLanguageOptionSelectedListener {

    /**
     * Assigned by setContentView in onCreate; as a lateinit it throws if any view callback reads
     * it before then.
     */
    private lateinit var binding: RecyclerListBinding2
    private lateinit var viewModel: OnboardingViewModel
    /**
     * Stays empty unless the intent carries the extra, and may become null because getStringExtra
     * can return null; it is passed unchanged to loadMigrationData.
     */
    private var screenType: String? = ""
    private var type: String? = ""
    /**
     * False when the extra is absent, which selects the language list in loadContent.
     */
    private var isMigration: Boolean = false

    /**
     * Sends LANG_CHANGED with the option's value under SELECTED_LANGUAGE; it is called only from
     * the success path of postUserSelection.
     */
    private fun notifyLanguageChanged(
        languageOptionSelected: LanguageModel.LanguageOptions
    ) {
        val prop = Bundle()
        prop.putString(
            "SELECTED_LANGUAGE",
            languageOptionSelected.value
        )
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent(
                "LANG_CHANGED",
                prop
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window background and status bar both follow offline mode, so the two colour choices
        // stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setBackgroundDrawableResource(if (ChatApplication.isOfflineMode()) R.color.main_offline1_color else R.color.colorTouchKinBot)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A window feature has to be requested before content is set, so this step must stay
            // above the setContentView call below.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.statusBarColor = ContextCompat.getColor(
                this, if (ChatApplication.isOfflineMode()) R.color.main_offline1_color else R.color.colorTouchKinBot
            )
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_picker)
        viewModel = ViewModelProvider(this).get(OnboardingViewModel::class.java)

        // Copies the top system-bar inset into the row's top padding and keeps its other padding;
        // returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentRow) { v, insets ->
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.contentRow.setPadding(
                binding.contentRow.paddingLeft,
                barInsets.top,
                binding.contentRow.paddingRight,
                binding.contentRow.paddingBottom
            )
            WindowInsetsCompat.CONSUMED
        }
        // All three extras are read before loadContent, since the mode and the migration query
        // depend on them.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type")
        }
        if (intent.hasExtra("SCREEN_TYPE")) {
            screenType = intent.getStringExtra("SCREEN_TYPE")
        }
        if (intent.hasExtra("IS_MIGRATION")) {
            isMigration = intent.getBooleanExtra("IS_MIGRATION", false)
        }

        // With migration and the system lock both on, the PIN screen opens on top, but loading
        // continues underneath it.
        if (isMigration && ContentPreference.getInstance().getBoolean(
                ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE
            )
        ) {
            startActivity(
                Intent(
                    this,
                    PinActivity::class.java
                )
            )
        }

        loadContent()
    }

    /**
     * Each call registers a new observer on the LiveData returned by the view model, scoped to
     * this activity's lifecycle; retryConnection calls it again.
     */
    private fun loadContent() {
        if (isMigration) {
            viewModel.loadMigrationData(screenType, type)
                .observe(this) { information ->
                    showInformation(information)
                }
        } else {
            viewModel.loadLanguageOptions()
                .observe(this@PickerActivity) { languageBase ->
                    showLanguageList(languageBase)
                }
        }
    }

    /**
     * Logs the title and action, using empty strings when the item or a field is null.
     */
    override fun onItemClick(item: CardsItem?) {
        val prop = Bundle()
        prop.putString(
            "TITLE",
            item?.title ?: ""
        )
        prop.putString(
            "ACTION",
            item?.action ?: ""
        )
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent(
                "DM_NAV_ITM_SELECTED",
                prop
            )
        )
        // Only the "postback" action goes on. A null item or another action, such as "link", shows
        // the server_error toast instead.
        if ((item?.action ?: "") == "postback") {
            viewModel.loadPostback(item).observe(this) { postBackData ->
                if (postBackData!=null) {
                    // This local shadows the type field and does not change it.
                    val type = postBackData.type ?: ""
                    val module = postBackData.screenType ?: ""
                    navigateToScreen(type, module)
                } else {
                    Toast.makeText(
                        this,
                        TranslationManager.getTranslation(
                            this,
                            "server_error",
                            R.string.server_error
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            Toast.makeText(
                this,
                TranslationManager.getTranslation(
                    this,
                    "server_error",
                    R.string.server_error
                ),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * In migration mode, the back icon finishes this activity, and a null item list shows as an
     * empty list.
     */
    private fun showInformation(informationModel: InformationModel) {
        binding.iconView.setOnClickListener {
            finish()
        }
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter =
            CardsAdapter(informationModel.items ?: listOf(), this)
        binding.labelText.text = informationModel.title
    }

    // Displays the list of languages
    private fun showLanguageList(languageModel: LanguageModel) {
        // Unlike migration mode, the back icon goes through onBackPressed rather than calling
        // finish directly.
        binding.iconView.setOnClickListener {
            onBackPressed()
        }
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter =
            LanguageAdapter(
                languageModel.languageOptionsList,
                this
            )
        binding.labelText.text =
            TranslationManager.getTranslation(
                this,
                "change_language",
                R.string.change_language
            )
    }

    // Displays a confirmation dialog for language change
    override fun onOptionSelected(selectedLang: LanguageModel.LanguageOptions) {
        // The dialog can be dismissed, and only the positive button starts postUserSelection; the
        // negative button just closes it.
        AlertDialog.Builder(this, R.style.CustomAlertTheme).apply {
            setMessage(
                TranslationManager.getTranslation(
                    this@PickerActivity,
                    "change_lang_popup",
                    R.string.change_lang_popup
                )
            )
                .setCancelable(true)
                .setPositiveButton(
                    TranslationManager.getTranslation(
                        this@PickerActivity, "yes", R.string.yes
                    )
                ) { _, _ ->
                    postUserSelection(selectedLang)
                }
                .setNegativeButton(
                    TranslationManager.getTranslation(
                        this@PickerActivity, "no", R.string.no
                    )
                ) { dialog, _ ->
                    dialog.dismiss()
                }
            create().show()
        }
    }

    // Posts the selected language and handles the result
    private fun postUserSelection(selectedLang: LanguageModel.LanguageOptions) {
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage(
            TranslationManager.getTranslation(
                this, "please_wait", R.string.please_wait
            )
        )
        // The dialog cannot be cancelled by the user; it is dismissed on a failed result or by the
        // delayed coroutine below.
        progressDialog.setCancelable(false)
        progressDialog.show()

        // Runs on each emission of the result; logging, the subscription refresh, the string
        // refetch and the restart follow only a successful result.
        viewModel.selectLanguage(selectedLang).observe(this) { success ->
            if (success != true) {
                progressDialog.dismiss()
                Toast.makeText(
                    this,
                    TranslationManager.getTranslation(
                        this,
                        "server_error",
                        R.string.server_error
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return@observe
            }
            notifyLanguageChanged(selectedLang)
            // These calls run in order on each successful emission: refresh subscription status,
            // then start the translation reset for the chosen value.
            SubscriptionManager.newInstance().fetchSubscriptionStatus()
            fetchDynamicStrings(selectedLang.value)
            // The 3000 ms wait is longer than the 2000 ms delay in fetchDynamicStrings. Both start
            // at nearly the same moment, so the translation fetch has begun, though not
            // necessarily finished, about a second before the restart.
            CoroutineScope(Dispatchers.IO).launch {
                delay(3000)
                progressDialog.dismiss()
                val intent = baseContext.packageManager
                    .getLaunchIntentForPackage(baseContext.packageName)
                // makeRestartActivityTask clears the current task and starts the package's launch
                // activity; a missing launch intent gives a null component here.
                val mainIntent = Intent.makeRestartActivityTask(intent?.component)
                startActivity(mainIntent)
            }
        }
    }

    /**
     * Repeats the load for whichever mode the extras selected.
     */
    override fun retryConnection() {
        loadContent()
    }

    // Fetch dynamic strings based on language code
    private fun fetchDynamicStrings(languageCode: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // Removes the stored HASH_VERSION and clears the translation database before fetching,
            // so no strings from the previous language stay in use.
            if (ContentPreference.getInstance()
                    .contains(ContentPreference.PreferenceKey.HASH_VERSION)
            ) {
                ContentPreference.getInstance()
                    .remove(ContentPreference.PreferenceKey.HASH_VERSION)
            }
            TranslationManager.getDatabase().clear()
            // The fetch for the new language code runs after a 2000 ms pause on the IO dispatcher.
            delay(2000)
            TranslationManager.fetchTranslations(languageCode)
        }
    }
}

/*
 * Drives an onboarding screen where the user picks a language from a wheel and then continues.
 * onCreate records whether a chat token is stored, and loadScreen branches on that. A signed-in
 * user gets a referral screen from the view model. Anyone else gets a deeplink screen, keyed by
 * the stored referrer. The options are then revealed in 700 ms steps: greeting and subtitle, then
 * the picker, then the continue button. The picker keeps selectedItem current, and submitSelection
 * either posts the choice to the server or stores it locally before moving on.
 */
package bot.touchkin.ui.onboarding.v2

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.PickerBinding
import base.wysa.db.ContentPreference
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.billing.SubscriptionManager
import bot.touchkin.model.CardsItem
import bot.touchkin.model.LanguageModel
import bot.touchkin.model.UserModel
import bot.touchkin.storage.ConfigPreferences
import bot.touchkin.storage.TranslationManager
import bot.touchkin.ui.onboarding.ContextActivity
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity
import bot.touchkin.utils.TypefaceStyleSpan
import bot.touchkin.viewmodel.OnboardingViewModel
import color.FontLoader

class ActivityLanguageSelection : OnboardingBaseActivity() {
    private lateinit var binding: PickerBinding
    /**
     * Created while the activity is constructed, so it uses the main looper and every delayed step
     * below runs on the UI thread.
     */
    private val handler = Handler()
    /**
     * showGreeting appends to this builder and nothing here clears it.
     */
    private val subtitleBuilder = SpannableStringBuilder()
    /**
     * Starts at 1 to match the picker's initial value and the default choice of the second option.
     */
    private var currentIndex = 1
    /**
     * Filled from the loaded screen's type; sent with analytics events and to
     * loadOnboardingScreen.
     */
    private var type: String = ""
    /**
     * Replaced by the referral screen for signed-in users; submitSelection overwrites its options
     * with the single chosen item before posting.
     */
    private var screen: UserModel.OnboardingScreen = UserModel.OnboardingScreen()
    private lateinit var viewModel: OnboardingViewModel
    /**
     * Always assigned a Boolean in onCreate, which is what makes the later !! reads hold.
     */
    private var loggedIn: Boolean? = false
    /**
     * Used as the referral screen key unless the launching intent carries a "type" extra.
     */
    private var screenType: String? = "onb_picker"
    private var selectedItem = CardsItem()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setBackgroundDrawableResource(if (ChatApplication.isOfflineMode()) R.color.gradientTopRelieve else R.color.colorPrimaryNew)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature has to run before the content view is set just below, or the window
            // rejects it.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.statusBarColor = ContextCompat.getColor(this, if (ChatApplication.isOfflineMode()) R.color.gradientTopRelieve else R.color.colorPrimaryNew)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_selection)
        // Presence of a chat token is the only test for being signed in on this screen.
        loggedIn = ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)
        if (intent.hasExtra("type")) {
            screenType = intent.getStringExtra("type")
        }
        viewModel = ViewModelProvider(this).get(OnboardingViewModel::class.java)
        loadScreen()
    }

    /**
     * Gives the view an outlined, rounded outline with a transparent fill; the padding call is
     * limited to Q because GradientDrawable gained setPadding in API 29.
     */
    fun setRoundBackground(buttonOne: View) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shape.setPadding(10, 20, 10, 20)
        }
        shape.setStroke(4, getResources().getColor(R.color.colorNewBlue))
        shape.setColor(getResources().getColor(android.R.color.transparent))
        shape.cornerRadius = 80f
        buttonOne.setBackground(shape)
    }

    /**
     * A retry repeats the whole load, including the staged reveal.
     */
    override fun retryRequest() {
        loadScreen()
    }



    /**
     * Builds the picker labels from the language list, or from the screen options when the model
     * or its list is null. The default choice is the second entry when there are at least two,
     * otherwise the first. With [English, Hindi, Tamil] the labels are all three and Hindi starts
     * selected, matching picker value 1. The model path copies fields into the existing
     * selectedItem, while the screen path makes selectedItem the option object itself.
     */
    private fun setupLanguageOptions(model: LanguageModel?, screen: UserModel.OnboardingScreen?) {
        val labels = ArrayList<String>()

        model?.languageOptionsList?.let {  option->
            if (option.isNotEmpty()) {
                labels.addAll(option.map { it.title })
                if(option.size >= 2) {
                    selectedItem.title = option[1].title
                    selectedItem.value = option[1].value
                    selectedItem.isSelected = true
                } else {
                    selectedItem.title = option[0].title
                    selectedItem.value = option[0].value
                    selectedItem.isSelected = true
                }
            }
        } ?: run {
            screen?.options?.let { option ->
                if (option.isNotEmpty()) {
                    labels.addAll(option.map { it.text })
                    if(option.size >= 2) {
                        option[1].isSelected = true
                        selectedItem = option[1]
                    } else {
                        option[0].isSelected = true
                        selectedItem = option[0]
                    }
                }
            }
        }
        // First of three 700 ms steps that reveal subtitle, picker and button in turn.
        handler.postDelayed({ showSubtitle(screen, model, labels) }, 700)
    }


    private fun showSubtitle(nextItem: UserModel.OnboardingScreen?, languageModel: LanguageModel?, options: ArrayList<String>) {
        // The greeting is shown only to users who are not signed in.
        if (!loggedIn!!) {
            showGreeting()
        }

        // takeIf keeps the subtitle only when it is non-empty, so null and "" both fall back to
        // the fixed English prompt.
        binding.unitText.text = nextItem?.subtitle.takeIf { !nextItem?.subtitle.isNullOrEmpty() } ?: "Please choose your preferred language"
        binding.unitText.visibility = View.VISIBLE

        handler.postDelayed({ presentPicker(languageModel, nextItem, options) }, 700)
    }

    private fun presentPicker(languageModel: LanguageModel?, nextItem: UserModel.OnboardingScreen?, options: ArrayList<String>) {
        setupNumberPicker(languageModel, nextItem, options)
        handler.postDelayed({ showNextButton() }, 700)
    }

    /**
     * headerText is reused as the continue button, so it stays hidden until this final reveal
     * step.
     */
    private fun showNextButton() {
        setRoundBackground(binding.headerText)
        binding.headerText.apply {
            visibility = View.VISIBLE
            text = TranslationManager.getTranslation(this@ActivityLanguageSelection, "continue_text", R.string.continue_text)
            setOnClickListener { onNextClicked(it) }
        }
    }

    private fun onNextClicked(view: View) {
        ChatApplication.logEventByName("ONB_CTA_CLICKED")
        submitSelection(selectedItem)
    }

    private fun setupNumberPicker(languageModel: LanguageModel?, nextItem: UserModel.OnboardingScreen?, options: ArrayList<String>) {
        val picker = binding.valuePicker
        // With no labels the picker stays hidden, but the continue button still appears and
        // submits the default selectedItem.
        if (options.isNotEmpty()) {
            picker.visibility = View.VISIBLE
            picker.displayedValues = options.toTypedArray()
            picker.minValue = 0
            picker.maxValue = options.size - 1
            // Value 1 lines the wheel up with the default second option chosen in
            // setupLanguageOptions.
            picker.value = 1
            picker.wrapSelectorWheel = true
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // the values can only be scrolled.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

            picker.setOnValueChangedListener { _, _, newVal ->
                onPickerValueChanged(languageModel, nextItem, newVal)
            }
        }
    }

    /**
     * newVal indexes the same list the labels came from, so the label order and the option order
     * must stay identical. The language path marks the option selected and copies it into
     * selectedItem; the screen path swaps selectedItem for the option itself.
     */
    private fun onPickerValueChanged(languageModel: LanguageModel?, nextItem: UserModel.OnboardingScreen?, newVal: Int) {
        currentIndex = newVal
        languageModel?.let {
            languageModel.languageOptionsList[currentIndex].isSelected = true
            selectedItem.title = it.languageOptionsList[currentIndex].title
            selectedItem.value = it.languageOptionsList[currentIndex].value
            selectedItem.isSelected = it.languageOptionsList[currentIndex].isSelected
        } ?: run {
            // When the picker was built from screen options, languageModel is null and nextItem is
            // that screen, so the !! relies on this pairing.
            nextItem!!.options?.let {
                it[currentIndex].isSelected =true
                selectedItem = it[currentIndex]
            }
        }
    }

    /**
     * Builds two spans: the greeting, colored by offline mode, then the translated name in
     * extra-bold blue.
     */
    private fun showGreeting() {
        binding.hintText.visibility = View.VISIBLE
        val greeting = SpannableString("Hey ! I'm ").apply {
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this@ActivityLanguageSelection,
                        if (ChatApplication.isOfflineMode()) R.color.colorPrimaryNew else R.color.newGrey
                    )
                ),
                0, length, 0
            )
        }
        subtitleBuilder.append(greeting)

        val wysa = SpannableString(TranslationManager.getTranslation(this, "wysa_onb", R.string.wysa_onb)).apply {
            val tfRechularItalic: Typeface =  FontLoader.loadFont(this@ActivityLanguageSelection, R.font.montserrat_extra_bold)
            setSpan(TypefaceStyleSpan("", tfRechularItalic), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@ActivityLanguageSelection, R.color.blueText)),
                0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        subtitleBuilder.append(wysa)
        binding.hintText.setText(subtitleBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Signed-in users log the generic screen event with the screen type; others log a
     * language-specific event.
     */
    private fun logScreenSeen() {
        if (loggedIn!!) {
            val data = Bundle().apply { putString("TYPE", type) }
            ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("ONB_SCREEN_SEEN", data))
        } else {
            ChatApplication.logEventByName("ONB_LANG_SEEN")
        }
    }

    private fun logSubmitted(selectedOpt: CardsItem) {
        val data = Bundle().apply {
            putSerializable("SELECTED_LANGUAGE", selectedOpt.value)
            putString("TYPE", type)
        }
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("ONB_SCREEN_SUBMIT", data))
    }

    /**
     * Sends only the chosen option by replacing the screen's options with a one-item list. The
     * next-activity intent is built either way but used only in the not-signed-in branch. Both
     * branches start fetching translations for the chosen language and act 2000 ms later.
     */
    private fun submitSelection(selectedOpt: CardsItem) {
        binding.loadingIndicator.visibility = View.VISIBLE
        val options = ArrayList<CardsItem>()
        var nextIntent = if (ChatApplication.isLegacyFeatureOn()) {
            Intent(this@ActivityLanguageSelection, ContextActivity::class.java)
        } else {
            Intent(this@ActivityLanguageSelection, ActivityAskName::class.java)
        }
        options.add(selectedOpt)
        screen.options = options

        if (loggedIn!!) {
            TranslationManager.fetchPublicTranslations(selectedOpt.value)
            handler.postDelayed({ postUserChoice(selectedOpt) }, 2000)
        } else {
            logSubmitted(selectedOpt)
            // Not-signed-in users have no server account to post to, so the choice is kept in
            // local preferences instead.
            ContentPreference.getInstance().putString("SELECTED_LANGUAGE", selectedOpt.value)
            TranslationManager.fetchPublicTranslations(selectedOpt.value)
            handler.postDelayed({ startNextActivity(nextIntent) }, 2000)
            // This runs right away, not after the delayed start, so it affects only the transition
            // of the activity launched later.
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Posts the single-option screen and routes on the reply. A null reply hides the spinner and
     * shows a toast, leaving the user on this screen to tap continue again.
     */
    private fun postUserChoice(selectedOpt: CardsItem) {
        val observer = viewModel.loadOnboardingScreen(type, screen)
        observer.observe(this) { res ->
            res?.let {
                SubscriptionManager.newInstance().fetchSubscriptionStatus()
                binding.loadingIndicator.visibility = View.INVISIBLE
                logSubmitted(selectedOpt)
                fadeInView(binding.root)
                routeDelayed(userModel, it.nextScreenType, screen)
            } ?: run {
                binding.loadingIndicator.visibility = View.INVISIBLE
                Toast.makeText(this, TranslationManager.getTranslation(this, "server_error", R.string.server_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the spinner before launching; this activity is not finished here.
     */
    private fun startNextActivity(request: Intent) {
        binding.loadingIndicator.visibility = View.INVISIBLE
        startActivity(request)
    }

    private fun loadScreen() {
        if (loggedIn!!) {
            val observer = viewModel.loadReferralScreen(screenType)
            observer.observe(this) { res ->
                res?.let {
                    // type and screen are stored so that later analytics and postUserChoice send
                    // the referral screen's values.
                    type = it.type
                    setupLanguageOptions(null, it)
                    screen = it
                    logScreenSeen()
                } ?: run {
                    Toast.makeText(this, TranslationManager.getTranslation(this, "server_error", R.string.server_error), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            val referralInfo = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER)
            // A null or empty referrer both become an empty key.
            val type = if (referralInfo.isNullOrEmpty()) "" else referralInfo
            // A referrer with extra parameters is reduced to the part after the first '&'
            val userType = if (type.contains("&")) type.split("&")[1] else type
            // For "a&b&c" the split gives [a, b, c], so the key is "b"; a value with no '&' is
            // passed whole, including the empty case.
            val observer = viewModel.loadDeeplinkScreen(userType)
            observer.observe(this) { res ->
                res?.let {
                    // The deeplink path feeds the language model, so the screen field keeps its
                    // default until submission.
                    setupLanguageOptions(it, null)
                    this.type = it.type
                    logScreenSeen()
                } ?: showConnectError(binding.root)
            }
        }
    }
}

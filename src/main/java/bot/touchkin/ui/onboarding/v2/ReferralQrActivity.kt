/*
 * Runs an onboarding screen where the user types or scans a referral code and sends it to the
 * server for validation. The screen content comes either from a serialized OnboardingScreen in the
 * intent or from a fetch keyed by screenType. setupScreen then reveals the title, the CTA and the
 * option cards in timed steps, and wires the submit button and the keyboard Done action. A scanned
 * QR link is replayed through a Branch session so that the stored referrer code goes through the
 * same submitReferral path as a typed one. AccessCodeCallback sends the server's reply either to
 * onSuccessResponse, which routes onward and closes the task, or to onFailureResponse, which
 * restores the input; tapping an option card instead posts the chosen params through
 * ConversionCallback.
 */
package bot.touchkin.ui.onboarding.v2

import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import app.api.ApiClient
import bot.touchkin.resetapi.RequestBodies
import base.wysa.db.ContentPreference
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent
import bot.touchkin.application.ChatApplication
import bot.touchkin.billing.SubscriptionManager
import bot.touchkin.model.ResponseModel
import bot.touchkin.model.SubscriptionStatus
import bot.touchkin.model.UserModel
import bot.touchkin.model.UserModel.ConversionResponse
import bot.touchkin.model.UserModel.OnboardingScreen
import bot.touchkin.storage.ConfigPreferences
import bot.touchkin.storage.LanguageStorage
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity
import bot.touchkin.utils.AppUtils
import bot.touchkin.utils.Logger
import com.google.gson.Gson
import app.databinding.ActivityReferralQrBinding
import inapp.wysa.InAppManager
import io.branch.referral.Branch
import org.json.JSONObject
import retrofit2.Call
import bot.touchkin.model.CardsItem
import retrofit2.Callback
import retrofit2.Response

class ReferralQrActivity : OnboardingBaseActivity() {

    /**
     * Called by the base activity's retry path after a connection error; it re-fetches using the
     * current screenType.
     */
    override fun retryRequest() {
        loadScreen()
    }

    private lateinit var binding: ActivityReferralQrBinding
    private lateinit var scanner: com.google.mlkit.vision.codescanner.GmsBarcodeScanner
    /**
     * Set by submitReferral to block a second submission while a request is in flight;
     * onFailureResponse clears it so that a new code can be sent.
     */
    private var submitting = false
    /**
     * Used as the key for both the screen fetch and the card post; it is replaced from the
     * intent's "type" extra only when no serialized screen was passed.
     */
    private var screenType: String = "v2_referral_screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_referral_qr)
        setContentView(binding.root)
        
        // Pads the root by the system bar insets so that content is not drawn under the status or
        // navigation bars, and returns the insets unconsumed so that children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        // SRC_IN tints only the spinner's drawn pixels with the coach progress colour and leaves
        // its shape unchanged.
        binding.progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.coach_progress),
            PorterDuff.Mode.SRC_IN
        )

        loadScreenFromIntent()

        binding.referralCodeInput.addTextChangedListener(object : TextWatcher {
            // Belongs to this watcher instance, so the typed event is logged at most once per
            // activity creation, on the first edit.
            var codeTyped: Boolean = false
            override fun afterTextChanged(editable: Editable?) {
                if (!codeTyped) {
                    ChatApplication.logEvent("ONBOARDING_REFERRAL_CODE_TYPED")
                    codeTyped = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The submit button appears only while there is text and no submission is running;
                // this matches showLoading, which hides the button during a request.
                binding.submitButton.visibility = if (s!!.isNotEmpty() && !submitting) View.VISIBLE else View.GONE
            }
        })

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            binding.ctaButton.visibility = View.GONE
        }

        binding.ctaButton.setOnClickListener { onScanButtonClick(it) }
    }

    private fun onScanButtonClick(view: View) {
        startQrScan()
    }

    private fun loadScreenFromIntent() {
        // A screen passed in the intent skips the network fetch entirely, and screenType then
        // keeps its default value.
        val screen = intent.getSerializableExtra("ONBOARDING") as? OnboardingScreen
        if (screen != null) {
            setupScreen(screen)
        } else {
            screenType = intent.getStringExtra("type") ?: "v2_referral_screen"
            fetchOnboardingScreen()
        }
    }

    fun loadScreen() {
        fetchOnboardingScreen()
    }

    private fun fetchOnboardingScreen() {
        ApiClient.getInstance().service.getOnBoardingScreen(screenType)
            .enqueue(object : Callback<OnboardingScreen?> {
                override fun onResponse(call: Call<OnboardingScreen?>, response: Response<OnboardingScreen?>) {
                    val screen = response.body()
                    // A 200 with an empty body is treated the same as a failed request and shows
                    // the connection error, which offers the retry.
                    if (response.code() == 200 && screen != null) {
                        setupScreen(screen)
                    } else {
                        showConnectError(binding.root)
                    }
                }

                override fun onFailure(call: Call<OnboardingScreen?>, t: Throwable) {
                    showConnectError(binding.root)
                }
            })
    }

    private fun setupScreen(data: OnboardingScreen) {
        // Each reveal step waits this long and also animates for this long: the title appears at
        // 700 ms, the QR image and CTA at 1400 ms, and the cards at 2100 ms after setup.
        val delay: Long = 700L
        // A single main-looper handler is passed down the chain so that every step runs on the UI
        // thread in sequence.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ showTitleStep(data, delay, handler) }, delay)

        val bundle = Bundle().apply {
            putString("TYPE", data.type)
        }
        ChatApplication.track(AnalyticsEvent("ONB_SCREEN_SEEN", bundle))

        binding.submitButton.setOnClickListener {
            val sourceBundle = Bundle().apply {
                putString("SOURCE", data.type)
            }
            ChatApplication.track(AnalyticsEvent("ONBOARDING_V2_REFERRAL_CLICKED", sourceBundle))
            // The button path trims the input before submitting it.
            submitReferral(binding.referralCodeInput.text.toString().trim())
        }

        binding.referralCodeInput.setOnEditorActionListener { textView: TextView, i: Int, keyEvent: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                val input = binding.referralCodeInput.text ?: return@setOnEditorActionListener false
                if (!input.isBlank()) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden before submitting so that it does not cover the
                    // progress bar and error text.
                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                    submitReferral(input.toString())
                    val b = Bundle().apply {
                        putString("SOURCE", data.type)
                    }
                    ChatApplication.track(AnalyticsEvent("ONBOARDING_V2_REFERRAL_CLICKED", b))
                    true
                } else false
            } else false
        }
    }

    private fun showTitleStep(data: OnboardingScreen, delay: Long, handler: Handler) {
        binding.titleText.text = data.title
        binding.titleText.animate().alpha(1.0f).setDuration(delay).start()
        handler.postDelayed({ showCtaStep(data, delay, handler) }, delay)
    }

    private fun showCtaStep(data: OnboardingScreen, delay: Long, handler: Handler) {
        // Reads the CTA label from qrMetaData, so the screen data must carry that object by the
        // time this step runs.
        binding.ctaButton.text = data.qrMetaData.ctaTitle
        binding.qrImage.animate().alpha(1.0f).setDuration(delay).start()
        binding.ctaButton.animate().alpha(1.0f).setDuration(delay).start()
        handler.postDelayed({ showCardsStep(data) }, delay)
    }

    private fun showCardsStep(data: OnboardingScreen) {
        // A card tap stores the card's params as the screen's userResponse and posts the whole
        // screen under screenType; ConversionCallback then decides the route.
        renderCards(binding.cardsContainer, data.options) { item ->
            data.userResponse = buildCardParams(item as CardsItem) as Map<String, String>
            ApiClient.getInstance().service.postSpaceBuilder(screenType, data).enqueue(ConversionCallback(this, data))
        }
    }

    private fun startQrScan() {
        // Clears any error left over from an earlier submission before a new scan starts.
        binding.errorText.text = ""
        ChatApplication.logEvent("SCAN_QR_CLICKED")
        // 256 selects the QR code format
        val scannerOptions = com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(256)
            .enableAutoZoom()
            .build()
        // Kept in a field because startScanner and the module install request both use the same
        // client.
        scanner = com.google.mlkit.vision.codescanner.GmsBarcodeScanning.getClient(this, scannerOptions)
        val moduleInstallClient = com.google.android.gms.common.moduleinstall.ModuleInstall.getClient(this)
        // The scanner runs as an optional Play services module, so its availability is checked
        // first; the scan starts only when the module is present.
        val moduleInstallResponse = moduleInstallClient.areModulesAvailable(scanner)
        moduleInstallResponse
            .addOnSuccessListener { response ->
                if (response.areModulesAvailable()) {
                    startScanner()
                    ChatApplication.logEvent("SCAN_QR_OPENED")
                } else {
                    ChatApplication.logEvent("SCANNER_UNAVAILABLE")
                    Toast.makeText(this, LanguageStorage.getLocalizedString(this, "initializing_qr_scanner", R.string.initializing_qr_scanner), Toast.LENGTH_SHORT).show()
                    // Requests a module download; only a failure listener is attached, so a
                    // successful install does not start the scan by itself.
                    val moduleInstallRequest = com.google.android.gms.common.moduleinstall.ModuleInstallRequest.newBuilder().addApi(scanner).build()
                    moduleInstallClient.installModules(moduleInstallRequest)
                        .addOnFailureListener { e ->
                            Toast.makeText(this, LanguageStorage.getLocalizedString(this, "initialize_scanner_failed", R.string.initialize_scanner_failed), Toast.LENGTH_LONG).show()
                        }
                }
            }
            .addOnFailureListener { e -> onModuleCheckFailed(e) }
    }

    private fun onModuleCheckFailed(e: Exception) {
        val bundle = Bundle().apply {
            putString("REASON", "Module check failed - " + e.localizedMessage)
        }
        ChatApplication.track(AnalyticsEvent("SCAN_QR_ERROR", bundle))
        Toast.makeText(this, LanguageStorage.getLocalizedString(this, "error_try_again", R.string.error_try_again), Toast.LENGTH_SHORT).show()
    }

    private fun showLoading() {
        // Hides both the submit and scan buttons so that no new code can be entered or scanned
        // while validation runs.
        binding.errorText.text = ""
        binding.progressBar.visibility = View.VISIBLE
        binding.submitButton.visibility = View.GONE
        binding.ctaButton.visibility = View.GONE
    }

    private fun startScanner() {
        scanner.startScan()
            .addOnSuccessListener { barcode ->
                val rawValue = barcode.rawValue
                if (rawValue != null) {
                    if (rawValue.startsWith("wysabuddy", ignoreCase = true)) {
                        ChatApplication.logEvent("WYSA_QR_DETECTED")
                        val intent = Intent(this, javaClass)
                        intent.putExtra("branch", rawValue)
                        intent.putExtra("branch_force_new_session", true)
                        intent.data = Uri.parse(rawValue)
                        // The rebuilt intent carries the scanned link as its data and asks for a
                        // new Branch session; setIntent makes it the intent that the reInit below
                        // reads.
                        setIntent(intent)
                        Branch.sessionBuilder(this).withCallback(Branch.BranchReferralInitListener { branchReferringParams, error ->
                            if (branchReferringParams != null) {
                                // Stores the raw referring params before parsing them so that they
                                // remain available to other code through ContentPreference.
                                ContentPreference.getInstance().put(
                                    ContentPreference.PreferenceKey.BRANCH_DATA,
                                    branchReferringParams.toString()
                                )
                                AppUtils.handleReferralData(branchReferringParams.toString())
                                // The code is read back from config preferences after
                                // handleReferralData runs; a null or blank value counts as an
                                // invalid link, the same as a missing params object.
                                val referralCode = ConfigPreferences.getInstance().get(ConfigPreferences.PreferenceKey.REFERRER_CODE)
                                if (referralCode != null && !referralCode.isBlank()) {
                                    submitReferral(referralCode)
                                } else {
                                    ChatApplication.logEvent("INVALID_QR_LINK")
                                    Toast.makeText(this, bot.touchkin.R.string.invalid_qr_code_link, Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                ChatApplication.logEvent("INVALID_QR_LINK")
                                Toast.makeText(this, bot.touchkin.R.string.invalid_qr_code_link, Toast.LENGTH_SHORT).show()
                            }
                        }).reInit()
                    } else {
                        ChatApplication.logEvent("NON_WYSA_QR_DETECTED")
                        Toast.makeText(this, bot.touchkin.R.string.invalid_qr_code_link, Toast.LENGTH_SHORT).show()
                    }
                }
            }.addOnFailureListener { e -> onScanFailed(e) }
            .addOnCanceledListener { onScanClosed() }
    }

    private fun onScanFailed(exception: Exception) {
        val bundle = Bundle().apply {
            putString("REASON", exception.localizedMessage)
        }
        ChatApplication.track(AnalyticsEvent("SCAN_QR_ERROR", bundle))
        Toast.makeText(this, "Failed to scan the QR code", Toast.LENGTH_SHORT).show()
    }

    private fun onScanClosed() {
        ChatApplication.logEvent("SCAN_QR_CLOSED")
    }

    fun submitReferral(referralCode: String) {
        // A second call made while a request is pending is dropped, for example a Done press
        // followed by a scan result.
        if (submitting) return
        submitting = true
        showLoading()
        val jsonObject = JSONObject().apply {
            put("code", referralCode)
            // The request body always carries this fixed version value next to the code, and adds
            // the session id only when one is stored.
            put("version", 918)
            val sid = ConfigPreferences.getInstance()
            if (sid.contains(ConfigPreferences.PreferenceKey.SID)) {
                put("sid", sid.get(ConfigPreferences.PreferenceKey.SID))
            }
        }
        // Starts empty; AccessCodeCallback fills in STATUS and REASON before tracking the
        // submission event.
        val source = Bundle()
        ApiClient.getInstance().service.validateAccessCode(RequestBodies.toRequestBody(jsonObject))
            .enqueue(AccessCodeCallback(source, this))
    }

    private fun onSuccessResponse(response: Response<SubscriptionStatus?>) {
        // Clears the pending invited-referral marker once a code has been accepted.
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.INVITED_REFERRAL)) {
            ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.INVITED_REFERRAL)
        }
        SubscriptionManager.getInstance().updateStatus(response.body())
        if (response.body() != null && response.body()!!.hasCoach()) {
            refreshCoachToken()
        }
        // Falls back to "FEED" when the body or its next screen is missing, then finishAffinity
        // closes every activity below this one in the task.
        routeDelayed(userModel, response.body()?.nextScreen ?: "FEED", null)
        finishAffinity()
    }

    private fun onFailureResponse(response: Response<SubscriptionStatus?>) {
        // The UI is restored before the error body is parsed, so a parse failure caught below
        // still leaves the input usable.
        submitting = false
        binding.referralCodeInput.text.clear()
        binding.progressBar.visibility = View.GONE
        binding.ctaButton.visibility = View.VISIBLE
        try {
            // The error body can be read only once, so it is held in a string and reused for both
            // Gson parses.
            val errorBody = response.errorBody()?.string()
            if (errorBody != null) {
                val referralResponse = Gson().fromJson(errorBody, SubscriptionStatus::class.java)
                // A reply that carries an in-app model is shown as a dialog; otherwise its
                // message, or the localized generic error, appears under the input.
                if (referralResponse != null && referralResponse.inAppModel != null) {
                    InAppManager.getInstance().showDialog(referralResponse.inAppModel, supportFragmentManager)
                } else {
                    val responseModel = Gson().fromJson(errorBody, ResponseModel::class.java)
                    binding.errorText.text = responseModel?.message ?: LanguageStorage.getLocalizedString(this, "error_try_again", R.string.error_try_again)
                }
            }
        } catch (e: Exception) {
            Logger.log("EXCEPTION", e.message)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back leaves the whole onboarding task instead of returning to an earlier screen.
        finishAffinity()
    }

    /**
     * Keeps the activity and the analytics bundle; every branch records STATUS and, where needed,
     * REASON before a single tracking call.
     */
    private class AccessCodeCallback(val bundle: Bundle, val activity: ReferralQrActivity) : Callback<SubscriptionStatus?> {
        override fun onFailure(call: Call<SubscriptionStatus?>, t: Throwable) {
            bundle.putBoolean("STATUS", false)
            bundle.putString("REASON", "SERVER FAILURE")
            ChatApplication.track(AnalyticsEvent("ONBOARDING_REFERRAL_SUBMITTED", bundle))
        }

        override fun onResponse(call: Call<SubscriptionStatus?>, response: Response<SubscriptionStatus?>) {
            // 403 and 429 get their own reasons but go through the same failure UI; every other
            // code is also logged as ACCESS_CODE_FAILED.
            when (response.code()) {
                200 -> {
                    bundle.putBoolean("STATUS", true)
                    activity.onSuccessResponse(response)
                }

                403 -> {
                    bundle.putString("REASON", "CODE IS INVALID")
                    bundle.putBoolean("STATUS", false)
                    activity.onFailureResponse(response)
                }

                429 -> {
                    bundle.putString("REASON", "RATE LIMIT")
                    bundle.putBoolean("STATUS", false)
                    activity.onFailureResponse(response)
                }

                else -> {
                    bundle.putBoolean("STATUS", false)
                    bundle.putString("REASON", "SERVER FAILURE")
                    ChatApplication.logEvent("ACCESS_CODE_FAILED")
                    activity.onFailureResponse(response)
                }
            }
            ChatApplication.track(AnalyticsEvent("ONBOARDING_REFERRAL_SUBMITTED", bundle))
        }
    }

    private class ConversionCallback(val activity: ReferralQrActivity, val screen: UserModel.OnboardingScreen) : Callback<ConversionResponse> {
        override fun onFailure(call: Call<ConversionResponse>, t: Throwable) {
            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show()
            // -1 fills the status-code slot because a transport failure has no HTTP response.
            val bundle = activity.buildApiErrorBundle(call.request().url.toString(), -1, t.message)
            activity.logEvent2("ERROR", bundle)
        }

        override fun onResponse(call: Call<ConversionResponse>, response: Response<ConversionResponse>) {
            if (response.code() == 200) {
                SubscriptionManager.getInstance().refresh()
                activity.fadeInView(activity.binding.root)
                // Routes using the server's next screen type together with the answered screen,
                // then closes only this activity, unlike the referral path, which uses
                // finishAffinity.
                activity.routeDelayed(activity.userModel, response.body()?.nextScreenType, screen)
                activity.finish()
            } else {
                Toast.makeText(activity, LanguageStorage.getLocalizedString(activity, "server_error", R.string.server_error), Toast.LENGTH_SHORT).show()
                // A non-200 reply is logged with its status code and leaves the user on this
                // screen, where a card can be tapped again.
                val bundle = activity.buildApiBundle(call.request().url.toString(), response.code())
                activity.logEvent2("ERROR", bundle)
            }
        }
    }
}

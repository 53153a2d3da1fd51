/*
 * Shows a form that asks for either an email address or a phone number, checks it, sends it for
 * verification and then moves on to the OTP screen. Screen content comes from the activity-scoped
 * OtpViewModel: onboarding screens or migration data. The observer passes it to bindScreen, which
 * points editText, floatingHint and linearLayout at the email or phone widgets. setupInputView
 * then wires the text watcher and the submit listener. Those widget fields and countryCode must be
 * assigned before any validation or submit runs. lastClickTime is shared by the submit and popup
 * paths to throttle repeated taps.
 */
package bot.touchkin.otp_verification

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation

import app.binding.adapters.ViewStyler
import app.databinding.RegistrationFormBinding
import app.databinding.TextRowBinding

import base.wysa.db.ContentPreference

import bot.touchkin.R
import bot.touchkin.application.ChatApplication
import bot.touchkin.billing.SubscriptionManager
import bot.touchkin.model.EmergencyContactModel
import bot.touchkin.model.InformationModel
import bot.touchkin.model.MobileNumberModel
import bot.touchkin.model.UserModel
import bot.touchkin.resetapi.ApiResponse
import bot.touchkin.ui.bottombar.NavigationActivity
import bot.touchkin.ui.coach.ListSearchFragment
import bot.touchkin.utils.AppUtils

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import inapp.wysa.InAppModel

import java.io.Serializable

class CredentialVerificationFragment : Fragment() {

    private lateinit var navController: NavController
    private lateinit var viewModel: OtpViewModel
    private lateinit var layoutBinding: RegistrationFormBinding
    /**
     * Starts as the first entry of the server's country list and is replaced by onCountrySelected;
     * it must be set before sendMobileNumberToServer reads elementId from it.
     */
    private lateinit var countryCode: EmergencyContactModel.CountryCode
    /**
     * editText, floatingHint and linearLayout are always assigned together by bindScreen, all
     * three to the email widgets or all three to the phone widgets.
     */
    private lateinit var editText: TextInputEditText
    private lateinit var floatingHint: TextInputLayout
    private lateinit var linearLayout: LinearLayout
    /**
     * Passed to the onboarding or migration fetch; the intent extra "type" replaces this default
     * when present.
     */
    private var verificationType: String = "credential_verification"
    /**
     * Taken from the server screen only when non-empty, so an empty value keeps the previous one;
     * sent with each verification request and to the OTP screen.
     */
    private var credentialType: String = ""
    /**
     * Only the migration path fills this; on the onboarding path it stays empty when sent to the
     * server.
     */
    private var moduleType: String = ""
    /**
     * Picks the validator, the error text and the server call; true means email.
     */
    private var isEmail = true
    /**
     * Elapsed-realtime timestamp; a submit within 1000 ms of it is ignored. It is updated on
     * invalid input and on each server response, not on a valid tap.
     */
    private var lastClickTime: Long = 0
    /**
     * True takes the onboarding fetch, false the migration fetch that also uses screenType.
     */
    private var isOnboarding: Boolean = true
    /**
     * Sent with the migration fetch, and replaced by the response type when a phone check returns
     * no OTP token.
     */
    private var screenType: String = "credential_verification"

    /**
     * Each intent extra overrides its default only when the key exists. With no host activity the
     * defaults stay and no back handler is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity ?: return
        if (hostActivity.intent.hasExtra("type")) verificationType =
            hostActivity.intent.getStringExtra("type")!!
        if (hostActivity.intent.hasExtra("IS_ONBOARDING")) isOnboarding =
            hostActivity.intent.getBooleanExtra("IS_ONBOARDING", true)
        if (hostActivity.intent.hasExtra("SCREEN_TYPE")) screenType =
            hostActivity.intent.getStringExtra("SCREEN_TYPE")!!
        // Registered with this fragment as lifecycle owner, so the callback is only active while
        // the fragment is started and is removed when it is destroyed. Back closes the whole
        // activity with the fade_in and out_to_down animations instead of popping the navigation
        // stack.
        hostActivity.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragmentActivity = activity ?: return
                fragmentActivity.finish()
                fragmentActivity.overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.out_to_down
                )
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        layoutBinding = DataBindingUtil.inflate(inflater, R.layout.registration_form, container, false)
        // The binding's first pass (no screen yet) runs now, not after the data has set the texts.
        layoutBinding.executePendingBindings()
        return layoutBinding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        val hostActivity = activity ?: return
        // Scoped to the activity, so this fragment shares one OtpViewModel instance and its
        // LiveData with the host activity and its other fragments.
        viewModel = ViewModelProvider(hostActivity).get(OtpViewModel::class.java)
        requestData(verificationType)
    }

    /**
     * Runs at start and again after a phone check that returns no OTP token. Each path triggers a
     * fetch and observes the matching LiveData for as long as the view lives.
     */
    private fun requestData(verificationType: String) {
        if (isOnboarding) {
            viewModel.fetchOnBoardingScreen(verificationType)
            viewModel.getDataLiveData().observe(viewLifecycleOwner) {
                if (it != null) {
                    // A null data value reaches bindScreen as two nulls, and then nothing is
                    // bound.
                    bindScreen(it.data as UserModel.OnboardingScreen?, null)
                }
            }
        } else {
            viewModel.fetchMigrationData(screenType, verificationType)
            viewModel.getMigrationLiveData().observe(viewLifecycleOwner) {
                if (it != null) {
                    bindScreen(null, it.data as InformationModel?)
                }
            }
        }
    }

    /**
     * Only one of the two models is read, with the onboarding screen checked first. For
     * credentialType "phone", the mobile widgets are chosen and the country picker is set up
     * before the input view. For any value other than "email" or "phone", no widgets are chosen
     * and setupInputView is not called.
     */
    private fun bindScreen(screenModel: UserModel.OnboardingScreen?, informationModel: InformationModel?) {
        if (screenModel != null) {
            if (!TextUtils.isEmpty(screenModel.credentialType)) this.credentialType =
                screenModel.credentialType!!
            if (screenModel.credentialType == "email") {
                isEmail = true
                editText = layoutBinding.editTextEmail
                floatingHint = layoutBinding.floatingHintEmail
                linearLayout = layoutBinding.emailLayout
                setupInputView(screenModel, null)
            } else if (screenModel.credentialType == "phone") {
                isEmail = false
                editText = layoutBinding.editTextMobile
                floatingHint = layoutBinding.floatingHintMobile
                linearLayout = layoutBinding.numberLayout
                setupCountryCode(screenModel, null)
                setupInputView(screenModel, null)
            }
        } else if (informationModel != null) {
            if (!TextUtils.isEmpty(informationModel.credentialType))
                this.credentialType = informationModel.credentialType!!
            if (!TextUtils.isEmpty(informationModel.moduleType)) {
                // The module type is written to ContentPreference as well as kept in the field, so
                // it is available outside this fragment.
                ContentPreference.getInstance()
                    .putString(ContentPreference.PreferenceKey.MODULE_TYPE, informationModel.moduleType)
                moduleType = informationModel.moduleType!!
            }
            if (informationModel.credentialType == "email") {
                isEmail = true
                editText = layoutBinding.editTextEmail
                floatingHint = layoutBinding.floatingHintEmail
                linearLayout = layoutBinding.emailLayout
                setupInputView(null, informationModel)
            } else if (informationModel.credentialType == "phone") {
                isEmail = false
                editText = layoutBinding.editTextMobile
                floatingHint = layoutBinding.floatingHintMobile
                linearLayout = layoutBinding.numberLayout
                setupCountryCode(null, informationModel)
                setupInputView(null, informationModel)
            }
        }
    }

    /**
     * Called on each LOADING emission of a verification request.
     */
    private fun showProgress() {
        layoutBinding.progressIndicator.visibility = View.VISIBLE
    }

    /**
     * Shows the first server country code as the default, then makes nameContainer open a
     * searchable picker. The onboarding branch also passes the screen type in the picker
     * arguments; the migration branch passes only the list.
     */
    private fun setupCountryCode(screen: UserModel.OnboardingScreen?, data: InformationModel?) {
        if (screen != null) {
            if (screen.countryCodes != null && !screen.countryCodes.isEmpty()) {
                countryCode = screen.countryCodes[0]
                layoutBinding.titleText.text = countryCode.value
            }
            layoutBinding.nameContainer.setOnClickListener {
                // The first callback receives the chosen entry as a map and the second receives a
                // list, which is ignored.
                val listSearch: ListSearchFragment =
                    ListSearchFragment(
                        { onCountrySelected(it as Map<*, *>) },
                        { ignoreCountryList(it as List<*>?) }
                    )
                val args = Bundle()
                args.putString("type", screen.type)
                if (screen.countryCodes != null && !screen.countryCodes.isEmpty()) {
                    // The list is sent as plain maps so it fits in a Bundle. A Kotlin map result
                    // is an ArrayList of LinkedHashMaps, both Serializable, so the cast holds.
                    args.putSerializable("list", toCountryMaps(screen.countryCodes) as Serializable)
                }
                listSearch.setArguments(args)
                listSearch.show(
                    requireActivity().supportFragmentManager,
                    "ListSearch"
                )
            }
        } else if (data != null) {
            if (data.countryCodes != null && !data.countryCodes.isEmpty()) {
                countryCode = data.countryCodes[0]
                layoutBinding.titleText.text = countryCode.value
            }
            layoutBinding.nameContainer.setOnClickListener {
                val listSearch: ListSearchFragment =
                    ListSearchFragment(
                        { onCountrySelected(it as Map<*, *>) },
                        { ignoreCountryList(it as List<*>?) }
                    )
                val args = Bundle()
                if (data.countryCodes != null && !data.countryCodes.isEmpty()) {
                    args.putSerializable("list", toCountryMaps(data.countryCodes) as Serializable)
                }
                listSearch.setArguments(args)
                listSearch.show(
                    requireActivity().supportFragmentManager,
                    "ListSearch"
                )
            }
        }
    }

    /**
     * Converts the picked map to JSON and back, so Gson fills CountryCode fields whose names match
     * the map keys, such as name, value and elementId from toCountryMaps.
     */
    private fun onCountrySelected(it: Map<*, *>) {
        val json: String = Gson().toJson(it)
        countryCode = Gson().fromJson(json, EmergencyContactModel.CountryCode::class.java)
        layoutBinding.titleText.text = countryCode.value
    }

    /**
     * One map per country, with the keys name, value and elementId in that order; linkedMapOf
     * keeps the insertion order.
     */
    private fun toCountryMaps(dataList: List<EmergencyContactModel.CountryCode>): List<Map<String, String>> {
        return dataList.map { cc ->
            linkedMapOf(
                "name" to cc.name,
                "value" to cc.value,
                "elementId" to cc.elementId
            )
        }
    }

    /**
     * Accepts the picker's list callback and does nothing with it.
     */
    private fun ignoreCountryList(it: List<*>?) {
    }

    /**
     * Logs EM_SCREEN_OPENED or MN_SCREEN_OPENED. Onboarding screens are bound whole through data
     * binding, while migration data only sets the title and subtitle texts. In both cases the
     * heading, subtitle, input row and button fade in one after another.
     */
    private fun setupInputView(screenModel: UserModel.OnboardingScreen?, data: InformationModel?) {
        ChatApplication.logEventByName(if (isEmail) "EM_SCREEN_OPENED" else "MN_SCREEN_OPENED")
        if (screenModel != null) {
            layoutBinding.setScreen(screenModel)
            AppUtils.fadeInViewsSequentially(
                layoutBinding.nextText,
                layoutBinding.skipText,
                linearLayout,
                layoutBinding.emailContainer
            )
        } else if (data != null) {
            layoutBinding.nextText.text = data.title
            layoutBinding.skipText.text = data.subtitle
            AppUtils.fadeInViewsSequentially(
                layoutBinding.nextText,
                layoutBinding.skipText,
                linearLayout,
                layoutBinding.emailContainer
            )
        }
        // Styles the button once for whatever text is already in the field, before the user types.
        updateSubmitState()
        layoutBinding.emailContainer.setOnClickListener {
            // For onboarding this passes null, so the popup branch in onSubmitClicked can only be
            // taken on the migration path.
            onSubmitClicked(data)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // After each edit the button style is re-evaluated and any earlier error under the
            // field is cleared.
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
                floatingHint.error = ""
            }
        })
    }

    /**
     * Only restyles errorText as enabled or disabled; taps are not blocked, and onSubmitClicked
     * checks the input again. Valid input gives a colorPrimary tint, white text and 6 elevation.
     * Invalid input gives disabled_bg, color_1 and 0 elevation.
     */
    private fun updateSubmitState() {
        val text = editText.text.toString().trim()
        val isValid = if (isEmail) isEmailValid(text) else isPhoneValid(text)
        if (isValid) {
            ViewStyler.tintBackground(
                layoutBinding.errorText,
                ContextCompat.getDrawable(layoutBinding.errorText.context, R.drawable.button_bg),
                R.color.colorPrimary
            )
            layoutBinding.errorText.setTextColor(
                ContextCompat.getColor(
                    layoutBinding.logoImage.getContext(), R.color.white
                )
            )
            // setElevation exists only from API 21 (LOLLIPOP).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layoutBinding.errorText.setElevation(6f)
            }
        } else {
            ViewStyler.tintBackground(
                layoutBinding.errorText,
                ContextCompat.getDrawable(layoutBinding.errorText.context, R.drawable.button_bg),
                R.color.disabled_bg
            )
            layoutBinding.errorText.setTextColor(
                ContextCompat.getColor(
                    layoutBinding.logoImage.getContext(), R.color.color_1
                )
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layoutBinding.errorText.setElevation(0f)
            }
        }
    }

    /**
     * Taps inside the 1000 ms window are dropped. A migration popup with action "open_popup" takes
     * priority over validation and receives the raw trimmed text. Otherwise valid input goes to
     * the matching server call. Invalid input starts the window and shows the error; for example,
     * an invalid tap at 5000 ms makes taps before 6001 ms do nothing.
     */
    private fun onSubmitClicked(data: InformationModel?) {
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
            val text = editText.text?.trim().toString()
            if (data?.popup != null && !TextUtils.isEmpty(data.action) && data.action == "open_popup") {
                showPopup(data.popup!!, text)
            } else if (isEmail && isEmailValid(text)) {
                sendEmailToServer(credentialType, text)
            } else if (!isEmail && isPhoneValid(text)) {
                sendMobileNumberToServer(credentialType, text)
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
                floatingHint.error = if (isEmail) context?.resources?.getString(
                    R.string.invalid_email_message
                ) else context?.resources?.getString(
                    R.string.mobile_error_message
                )
            }
        }
    }

    /**
     * Only the length is checked, after trimming: "9876543210" (10 characters) passes, "123456789"
     * (9) fails, and 13 or more fails. Digits are not checked, and the country code is added
     * later.
     */
    private fun isPhoneValid(text: String): Boolean {
        return !TextUtils.isEmpty(text) && text.length >= 10 && text.length <= 12
    }

    /**
     * Needs a full match of the Android EMAIL_ADDRESS pattern; a null or empty value fails.
     */
    private fun isEmailValid(email: CharSequence?): Boolean {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email)
            .matches()
    }

    /**
     * Acts only for popup type "alert_popup" while attached to an activity; any other type shows
     * nothing. The dialog cannot be cancelled, so only its buttons close it. Button 0 always fills
     * the primary slot, thirdText, so at least one button is needed. The second button is shown in
     * firstText only when there are exactly two.
     */
    private fun showPopup(popup: InAppModel, mobileNumber: String) {
        if ((popup.type ?: "") == "alert_popup" && activity != null) {
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            var width = displayMetrics.widthPixels
            // This local binding for the dialog's text_row layout shadows the fragment's
            // layoutBinding inside this method.
            val builder = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogTheme)
            val layoutBinding = TextRowBinding.inflate(LayoutInflater.from(requireContext()))
            builder.setView(layoutBinding.root)
            builder.setCancelable(false)
            if (popup.title != null) {
                layoutBinding.fourthText.text = popup.title
                layoutBinding.fourthText.visibility =
                    if (TextUtils.isEmpty(popup.title)) View.GONE else View.VISIBLE
            }
            layoutBinding.secondText.text = popup.description ?: ""
            if (!TextUtils.isEmpty(popup.image)) {
                layoutBinding.iconView.visibility = View.VISIBLE
                ViewStyler.loadImage(layoutBinding.iconView, popup.image)
            }
            // The dialog is created before the button listeners are set so the handlers can
            // dismiss it.
            val dialog = builder.create()
            if (popup.buttons.size == 2) {
                layoutBinding.firstText.visibility = View.VISIBLE
                layoutBinding.firstText.text = popup.buttons[1].title
                layoutBinding.firstText.setTextColor(
                    (if (popup.buttons[1].style.getTitleColor() != null) Color.parseColor(
                        popup.buttons[1].style.getTitleColor()
                    ) else Color.BLACK)
                )
                layoutBinding.firstText.setOnClickListener { onPopupSecondaryClick(popup, dialog, mobileNumber) }
            }
            layoutBinding.thirdText.text = popup.buttons[0].title
            layoutBinding.thirdText.setTextColor(
                (if (popup.buttons[0].style.getTitleColor() != null) Color.parseColor(
                    popup.buttons[0].style.getTitleColor()
                ) else Color.BLACK)
            )
            layoutBinding.thirdText.setOnClickListener{ onPopupPrimaryClick(popup, dialog, mobileNumber) }
            dialog.show()
            // The window is styled after show(): a rounded card_bg rectangle with a 40 px radius
            // and a 3 px stroke, sized to the screen width minus 100 px. For example, a 1080 px
            // screen gives 980.
            if (dialog.getWindow() != null) {
                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.cornerRadius = 40f
                gradientDrawable.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.card_bg
                    )
                )
                gradientDrawable.setStroke(
                    3,
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.card_bg
                    )
                )
                dialog.getWindow()!!.setBackgroundDrawable(gradientDrawable)
                width -= 100
                dialog.getWindow()!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * The primary slot always maps to button 0.
     */
    private fun onPopupPrimaryClick(popup: InAppModel, dialog: AlertDialog, mobileNumber: String) {
        val action: String = popup.buttons[0].action
        handleAction(action, dialog, mobileNumber)
    }

    /**
     * Only wired when the popup has exactly two buttons, so button index 1 exists.
     */
    private fun onPopupSecondaryClick(popup: InAppModel, dialog: AlertDialog, mobileNumber: String) {
        val action: String = popup.buttons[1].action
        handleAction(action, dialog, mobileNumber)
    }

    /**
     * "feed" refreshes the subscription status and opens NavigationActivity as a fresh task with
     * ONBOARDING false and no animation. "settings" refreshes and closes the activity.
     * "verify_phone" submits the entered text, email or phone, with the same checks as the submit
     * button, then dismisses. Any other action only dismisses.
     */
    private fun handleAction(action: String, dialog: AlertDialog, mobileNumber: String) {
        when (action) {
            "feed" -> {
                SubscriptionManager.newInstance().fetchSubscriptionStatus()
                val intent = Intent(activity, NavigationActivity::class.java)
                intent.putExtra("ONBOARDING", false)
                // NEW_TASK with CLEAR_TASK removes the existing activities, so back cannot return
                // to this flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                activity?.overridePendingTransition(0, 0)
            }

            "settings" -> {
                SubscriptionManager.newInstance().fetchSubscriptionStatus()
                activity?.finish()
            }

            "dismiss" -> {
                dialog.dismiss()
            }

            "verify_phone" -> {
                if (isEmail && isEmailValid(mobileNumber)) {
                    sendEmailToServer(credentialType, mobileNumber)
                } else if (!isEmail && isPhoneValid(mobileNumber)) {
                    sendMobileNumberToServer(credentialType, mobileNumber)
                } else {
                    lastClickTime = SystemClock.elapsedRealtime()
                    floatingHint.error = if (isEmail) context?.resources?.getString(
                        R.string.invalid_email_message
                    ) else context?.resources?.getString(
                        R.string.mobile_error_message
                    )
                }
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }

    /**
     * Sends an empty email with a phone built by joining the country elementId and the typed
     * number, with no separator. The observer sets lastClickTime on every non-null emission, so
     * the tap window counts from the server reply.
     */
    private fun sendMobileNumberToServer(type: String?, mobileNumber: String) {
        viewModel.verifyCredentials2(
            type ?: "",
            moduleType,
            countryCode.elementId + mobileNumber,
            ""
        )
        viewModel.getMobileCheckData().observe(viewLifecycleOwner) {
            if (it != null) {
                lastClickTime = SystemClock.elapsedRealtime()
                when (it.status) {
                    ApiResponse.Status.SUCCESS -> {
                        hideProgressBar()
                        floatingHint.error = ""
                        val responseData = it.data as MobileNumberModel?
                        if (responseData != null) {
                            // With a token, it is saved and the user goes on to OTP entry. Without
                            // one, the field is cleared and a new screen is loaded: screenType
                            // takes the response type and the response screenType becomes the
                            // verification type.
                            if (!TextUtils.isEmpty(responseData.otpToken)) {
                                ContentPreference.getInstance()
                                    .putString(ContentPreference.PreferenceKey.OTP_TOKEN, responseData.otpToken)
                                Toast.makeText(
                                    context,
                                    responseData.statusMessage,
                                    Toast.LENGTH_SHORT
                                ).show()
                                navigateWithBundle(responseData, editText.text?.trim().toString())
                            } else {
                                editText.text?.clear()
                                screenType = responseData.type ?: ""
                                requestData(responseData.screenType ?: "")
                            }
                            // Removed after a non-null success so later emissions of the shared
                            // LiveData do not run this handler again.
                            viewModel.getMobileCheckData().removeObservers(viewLifecycleOwner)
                        }
                    }

                    ApiResponse.Status.LOADING -> {
                        showProgress()
                    }

                    // The observer stays attached after an error, and the server message is shown
                    // under the field.
                    ApiResponse.Status.ERROR -> {
                        hideProgressBar()
                        floatingHint.error = it.message
                    }
                }
            }
        }
    }

    /**
     * Sends an empty phone value with the email. On success it always goes to the OTP screen, and
     * the token is saved only when present.
     */
    private fun sendEmailToServer(type: String?, emailId: String) {
        viewModel.verifyCredentials2(type ?: "", moduleType, "", emailId)
        viewModel.getMobileCheckData().observe(viewLifecycleOwner) {
            if (it != null) {
                lastClickTime = SystemClock.elapsedRealtime()
                when (it.status) {
                    ApiResponse.Status.SUCCESS -> {
                        hideProgressBar()
                        floatingHint.error = ""
                        val responseData = it.data as MobileNumberModel?
                        if (responseData != null) {
                            if (!TextUtils.isEmpty(responseData.otpToken)) {
                                ContentPreference.getInstance()
                                    .putString(ContentPreference.PreferenceKey.OTP_TOKEN, responseData.otpToken)
                            }
                            Toast.makeText(
                                context,
                                responseData.statusMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                            navigateWithBundle(responseData, emailId)
                            // Stops this observer once a successful response with data has been
                            // handled.
                            viewModel.getMobileCheckData().removeObservers(viewLifecycleOwner)
                        }
                    }

                    ApiResponse.Status.LOADING -> {
                        showProgress()
                    }

                    ApiResponse.Status.ERROR -> {
                        hideProgressBar()
                        floatingHint.error = it.message
                    }
                }
            }
        }
    }

    /**
     * INPUT holds the trimmed text the user entered. The host must be an OtpBaseActivity for the
     * cast and slideUp call. Navigation is posted 700 ms later on the main thread, after the
     * slide-up has been started.
     */
    private fun navigateWithBundle(data: MobileNumberModel?, input: String) {
        val args = Bundle()
        args.putSerializable("MOBILE_NUMBER_MODEL", data)
        args.putSerializable("INPUT", input)
        args.putSerializable("CRED_TYPE", credentialType)
        args.putSerializable("MOD_TYPE", moduleType)
        (activity as OtpBaseActivity).slideUp(layoutBinding.rootLayout)
        Handler(Looper.getMainLooper()).postDelayed({ navigateToOtp(args) }, 700)
    }

    private fun navigateToOtp(args: Bundle) {
        navController.navigate(R.id.action_mobile_to_otp_fragment, args)
    }

    /**
     * INVISIBLE keeps the indicator's layout space, so the form does not shift when it hides.
     */
    private fun hideProgressBar() {
        layoutBinding.progressIndicator.visibility = View.INVISIBLE
    }

    companion object

}

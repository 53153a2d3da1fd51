/*
 * Runs the OTP entry screen: reads the credential and phone model from arguments, wires one text
 * watcher per digit box and drives a resend countdown from the model's expiry time. Each keystroke
 * goes through OtpDigitWatcher back into this fragment, which re-collects all boxes into otpCode
 * and otp and restyles the verify button. Clicking the header submits the six characters through
 * the activity-scoped OtpViewModel, and LiveData observers handle loading, error and success,
 * where success routes the hosting OtpBaseActivity to the next screen. The clipboard is blanked on
 * open and read at most once per fill of the first box to paste a code.
 */
package bot.touchkin.otp_verification

import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import bot.touchkin.R
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.MobileNumberModel
import bot.touchkin.model.UserModel
import bot.touchkin.resetapi.ApiResponse
import bot.touchkin.utils.AppUtils
import app.databinding.BaseStepsBinding
import org.joda.time.DateTime
import app.binding.adapters.ViewStyler
import java.util.Locale
import java.util.concurrent.TimeUnit

class OtpValidationFragment : Fragment() {

    private lateinit var fragmentBinding: BaseStepsBinding
    private lateinit var viewModel: OtpViewModel
    private lateinit var mobileNumberModel: MobileNumberModel
    private lateinit var input: String
    /**
     * Numeric value of the last collected code, reset to 0 on each collection; leading zeros are
     * lost, so "012345" is sent as 12345.
     */
    private var otp: Long = 0L
    /**
     * Set once a paste attempt has run for the current first-box value; cleared only when the
     * first box is emptied.
     */
    private var pasteHandled = false
    /**
     * Gates the resend click; true while the countdown to the model's expiry is live.
     */
    private var timerRunning = false
    /**
     * Compared with "email" to pick the email or mobile subtitle and analytics event names.
     */
    private var credType: String = ""
    /**
     * Empty means the plain verification flow (toast, slide-up, proceedToScreen); any other value
     * makes success call openScreen instead, and it is also sent along with the OTP.
     */
    private var modType: String = ""
    /**
     * Concatenated box texts from the last collectOtp call.
     */
    private var otpCode = ""


    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.base_steps, container, false)
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each argument is cast without a fallback, so a missing or wrongly typed value throws
        // here; all four keys must be supplied by whoever creates the fragment.
        mobileNumberModel = arguments?.get("MOBILE_NUMBER_MODEL") as MobileNumberModel
        input = arguments?.get("INPUT") as String
        credType = arguments?.get("CRED_TYPE") as String
        modType = arguments?.get("MOD_TYPE") as String

        activity?.let {
            // Scoped to the activity, so the same OtpViewModel and its LiveData are shared with
            // anything else in that activity.
            viewModel =
                ViewModelProvider(it).get(OtpViewModel::class.java)
            // Blanking the clipboard before the watchers exist means a later paste only sees text
            // copied after the screen opened.
            copyIdToClipboard()
            setupScreen()
        }
    }

    // Replaces the clipboard content with a blank clip
    private fun copyIdToClipboard() {
        activity?.let {
            val clipboard =
                it.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            val clip = android.content.ClipData.newPlainText("Copied Id", " ")
            clipboard.setPrimaryClip(clip)
        }
    }

    private fun setupScreen() {
        val isEmail = isEmailCredential()
        ChatApplication.logEventByName(if (isEmail) "EO_SCREEN_OPENED" else "MO_SCREEN_OPENED")
        fragmentBinding.footerText.text = if (isEmail) {
            mobileNumberModel.getEmailSubtitleText(input)
        } else {
            mobileNumberModel.getSubtitleText(input)
        }
        AppUtils.fadeInViewsSequentially(
            fragmentBinding.captionText,
            fragmentBinding.footerText,
            fragmentBinding.contentLayout,
            fragmentBinding.messageText,
            fragmentBinding.headerLayout
        )
        updateVerifyButtonStyle()
        addOtpTextWatchers()
        observeResendOtp()
        startCountdown()

        fragmentBinding.headerLayout.setOnClickListener {
            // collectOtp refreshes otp as a side effect, so submitOtp sends the value read on this
            // click.
            if (collectOtp()) {
                submitOtp(otp, credType)
            } else {
                Toast.makeText(activity, activity?.resources?.getString(R.string.enter_valid_otp), Toast.LENGTH_SHORT).show()
            }
        }

        fragmentBinding.messageText.setOnClickListener {
            // Resend is ignored while the countdown runs; a successful resend replaces the model
            // and restarts the countdown through observeResendOtp.
            if (!timerRunning) {
                viewModel.resendOtp2(credType, mobileNumberModel)
            }
        }

        fragmentBinding.logoImage.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun isEmailCredential(): Boolean {
        return credType == "email"
    }

    /**
     * The timer length is the gap to the model's expiryTime at call time; an expiry already past
     * shows the resend label at once with timerRunning false.
     */
    private fun startCountdown() {
        var countDownTimer: CountDownTimer? = null
        val expiry = DateTime(mobileNumberModel.expiryTime).millis

        if (expiry > System.currentTimeMillis()) {
            timerRunning = true
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(expiry - System.currentTimeMillis(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timerRunning = true
                    // Minutes and seconds each wrap at 60, so 125000 ms shows 02:05 and any whole
                    // hours are dropped.
                    val formattedTime = java.lang.String.format(
                        Locale.getDefault(),
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                    )
                    fragmentBinding.messageText.text = "Resend code in $formattedTime"
                }

                override fun onFinish() {
                    setTimerRunning(false)
                    countDownTimer?.cancel()
                    fragmentBinding.messageText.text = "RESEND OTP"
                }
            }
            countDownTimer.start()
        } else {
            timerRunning = false
            countDownTimer?.cancel()
            fragmentBinding.messageText.text = "RESEND OTP"
        }
    }

    fun setTimerRunning(isRunning: Boolean) {
        timerRunning = isRunning
    }

    /**
     * The watcher's position is the child index in contentLayout, counting non-EditText children,
     * which is what focusNextBox and focusPreviousBox expect.
     */
    private fun addOtpTextWatchers() {
        for (index in 0 until fragmentBinding.contentLayout.childCount) {
            if (fragmentBinding.contentLayout.getChildAt(index) is EditText) {
                (fragmentBinding.contentLayout.getChildAt(index) as EditText).addTextChangedListener(
                    OtpDigitWatcher(index, this)
                )
            }
        }
    }

    private fun observeResendOtp() {
        // Registered once per view in setupScreen; success swaps in the returned MobileNumberModel
        // so the new countdown uses its fresh expiry.
        viewModel.getResendOtpLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    hideProgress()
                    it.data?.let { mobileNumber -> mobileNumberModel = mobileNumber as MobileNumberModel
                        startCountdown()}
                    Toast.makeText(activity, activity?.resources?.getString(R.string.otp_sent), Toast.LENGTH_SHORT)
                        .show()
                }
                ApiResponse.Status.ERROR -> {
                    hideProgress()
                    Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                }
                ApiResponse.Status.LOADING -> {
                    showProgress()
                }
            }
        }
    }

    /**
     * Rebuilds otpCode from every child and returns true only at exactly six characters; boxes
     * "1","2","","4","5","6" give "12456" and false.
     */
    private fun collectOtp(): Boolean {
        otp = 0L
        otpCode = ""
        for (index in 0 until fragmentBinding.contentLayout.childCount) {
            otpCode += readDigit(fragmentBinding.contentLayout, index)
        }
        if (!TextUtils.isEmpty(otpCode.trim())) {
            // Text that is not a valid number leaves otp at 0 even when six characters were typed.
            otp = otpCode.trim().toLongOrNull() ?: 0L
        }
        return otpCode.length == 6
    }

    /**
     * Non-EditText children and whitespace-only boxes contribute an empty string.
     */
    private fun readDigit(layout: LinearLayout, index: Int): String {
        var digit = ""
        (layout.getChildAt(index) as? EditText)?.let {
            digit = if (TextUtils.isEmpty(it.text.toString().trim())) {
                ""
            } else {
                it.text.toString().trim()
            }
        }
        return digit
    }

    /**
     * Shows progress before the call; the observer attached below hides it on success or error.
     */
    private fun submitOtp(otp: Long, otpType: String) {
        showProgress()
        viewModel.validateOtp2(otpType, otp, modType)
        // One observer: an earlier try's observer would open the next screen a second time.
        viewModel.getTypeLiveData().removeObservers(viewLifecycleOwner)
        viewModel.getTypeLiveData().observe(viewLifecycleOwner) {
                when (it.status) {
                    ApiResponse.Status.SUCCESS -> {
                        (it.data as UserModel.ConversionResponse?)?.let { conversionResponse ->
                            hideProgress()
                            ChatApplication.logEventByName(if (isEmailCredential()) "EM_VERIFIED" else "MO_VERIFIED")

                            // Only the plain flow shows the verified toast and slides the root
                            // layout away before navigating.
                            if (TextUtils.isEmpty(modType)) {
                                Toast.makeText(activity, activity?.resources?.getString(R.string.otp_verified), Toast.LENGTH_SHORT).show()
                                val activity = activity as OtpBaseActivity?
                                activity!!.slideUp(fragmentBinding.rootLayout)
                            }
                            // Navigation waits 700 ms on the current looper; refreshBilling below
                            // runs right away, before the screen changes.
                            Looper.myLooper()?.let { looper ->
                                Handler(looper).postDelayed({
                                    if (!TextUtils.isEmpty(modType)) {
                                        (activity as? OtpBaseActivity)?.openScreen(conversionResponse.getType(), conversionResponse.getScreenType())
                                    } else {
                                        // Falls back to the "feed" screen when the response names
                                        // no next screen.
                                        val nextScreen = if (!TextUtils.isEmpty(conversionResponse.getNextScreenType())) {
                                                conversionResponse.getNextScreenType()
                                            } else {
                                                "feed"
                                            }
                                        (activity as? OtpBaseActivity)?.proceedToScreen(null, nextScreen)
                                    }
                                 }, 700L)
                            }
                            (activity as OtpBaseActivity).refreshBilling()
                        }
                    }
                    ApiResponse.Status.ERROR -> {
                        hideProgress()
                        Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                    }
                    ApiResponse.Status.LOADING -> {
                        showProgress()
                    }
                }
            }
    }

    private fun hideProgress() {
        fragmentBinding.loadingIndicator.visibility = View.INVISIBLE
    }

    private fun showProgress() {
        fragmentBinding.loadingIndicator.visibility = View.VISIBLE
    }

    /**
     * Called on every keystroke and paste, so otp and otpCode keep tracking the boxes; six
     * characters switch titleText to the primary-colour, white-text, raised style, anything else
     * to the disabled grey flat style.
     */
    fun updateVerifyButtonStyle() {
        if (collectOtp()) {
            ViewStyler.tintBackground(
                fragmentBinding.titleText,
                ContextCompat.getDrawable(
                    fragmentBinding.titleText.context,
                    R.drawable.rounded_button_bg
                ),
                R.color.colorPrimary
            )
            fragmentBinding.titleText.setTextColor(
                ContextCompat.getColor(
                    fragmentBinding.logoImage.context,
                    R.color.colorWhite
                )
            )

            // Elevation exists only from Lollipop on, so older devices get the colour change
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragmentBinding.titleText.elevation = 6f
            }
        } else {
            ViewStyler.tintBackground(
                fragmentBinding.titleText,
                ContextCompat.getDrawable(
                    fragmentBinding.titleText.context,
                    R.drawable.rounded_button_bg
                ),
                R.color.colorDisable
            )
            fragmentBinding.titleText.setTextColor(
                ContextCompat.getColor(
                    fragmentBinding.logoImage.context,
                    R.color.colorGray
                )
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragmentBinding.titleText.elevation = 0f
            }
        }
    }

    /**
     * An index past the last child does nothing, which is how typing in the last box leaves focus
     * there.
     */
    fun focusNextBox(index: Int) {
        if (index < fragmentBinding.contentLayout.childCount) {
            if (fragmentBinding.contentLayout.getChildAt(index) is EditText) {
                (fragmentBinding.contentLayout.getChildAt(index) as EditText).requestFocus()
            } else if (index + 1 < fragmentBinding.contentLayout.childCount) {
                (fragmentBinding.contentLayout.getChildAt(index + 1) as EditText).requestFocus()
            }
        }
    }

    /**
     * A negative index does nothing, so clearing the first box keeps focus on it.
     */
    fun focusPreviousBox(index: Int) {
        if (index >= 0) {
            if (fragmentBinding.contentLayout.getChildAt(index) is EditText) {
                (fragmentBinding.contentLayout.getChildAt(index) as EditText).requestFocus()
            } else if (index - 1 < fragmentBinding.contentLayout.childCount) {
                (fragmentBinding.contentLayout.getChildAt(index - 1) as EditText).requestFocus()
            }
        }
    }

    // Fills the OTP boxes from the clipboard once after the first box gets a digit
    fun pasteOtpFromClipboard(): Boolean {
        val editText = fragmentBinding.contentLayout.getChildAt(0) as EditText

        // An empty first box resets the one-shot flag and blanks the clipboard again, so the next
        // digit typed there triggers a fresh paste check.
        if (editText.text.toString().trim().isEmpty()) {
            pasteHandled = false
            copyIdToClipboard()
            return false
        }

        if (pasteHandled) {
            return false
        }
        // The flag is set before any setText below, because each setText fires that box's watcher,
        // which re-enters here and must return false instead of pasting again.
        pasteHandled = true

        // Only the first item of the primary clip is used, trimmed.
        val clipboardData = if (activity != null) {
            val clipboard = ContextCompat.getSystemService(requireActivity().applicationContext, ClipboardManager::class.java)
            clipboard?.primaryClip?.getItemAt(0)?.text?.toString()?.trim() ?: ""
        } else {
            ""
        }

        // With nothing to paste the flag stays set, so typing continues normally until the first
        // box is emptied.
        if (TextUtils.isEmpty(clipboardData)) {
            return false
        }

        var digitIndex = 0
        // Fills boxes left to right, one character each, overwriting the digit just typed in the
        // first box; clip "123456" over six boxes fills all, a shorter clip fills only the leading
        // boxes, extra characters are ignored, and focus ends on the last box filled.
        for (i in 0 until fragmentBinding.contentLayout.childCount) {
            val child = fragmentBinding.contentLayout.getChildAt(i)
            if (child is EditText && digitIndex < clipboardData.length) {
                child.setText(clipboardData[digitIndex].toString())
                child.requestFocus()
                child.setSelection(1)
                digitIndex++
            }
        }
        return pasteHandled
    }
}

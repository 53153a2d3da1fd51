/*
 * Shows an in-app prompt as a full-window dialog built from an InAppModel and reports the user's
 * choice on a GenAI opt-in to the bot API. The model is stored in the fragment arguments and read
 * back in onCreate. onCreateView then inflates the buttons by type, binds the links and logs
 * analytics for opening, clicks and closing. A "postback" button sends its payload through
 * toggleGenAI, and a good response sets handled, refreshes the subscription status and dismisses.
 * onDismiss reads handled, so a close that did not go through such a response sends a status of
 * false instead.
 */
package bot.touchkin.ui.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.api.ApiClient
import app.databinding.InAppBinding
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.billing.SubscriptionManager
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity
import bot.touchkin.utils.AppUtils
import bot.touchkin.utils.DoneCallback
import inapp.databinding.InAppButtonCardBinding
import inapp.databinding.InAppButtonLayoutBinding
import inapp.wysa.InAppModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BottomSheetDialog(private var inAppModel: InAppModel = InAppModel()) :
    DialogFragment() {

    init {
        // The model travels in the arguments, so a dialog the framework recreates (with no
        // argument) shows the same model again.
        arguments = Bundle().apply { putSerializable("IN_APP_MODEL", inAppModel) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the constructor value with the copy kept in the arguments; the cast means the
        // arguments must hold an InAppModel under this key.
        inAppModel = requireArguments().getSerializable("IN_APP_MODEL") as InAppModel
    }

    private lateinit var binding: InAppBinding
    /**
     * Set only when a postback response carrying "status" arrives. It is checked in onDismiss, and
     * stays false after a failed or rejected postback.
     */
    private var handled = false

    private fun populateButtons() {
        // Clearing first keeps a repeated call from doubling the buttons. A null or empty list
        // leaves the container empty. A button whose type is neither "filled" nor "outline" gets
        // no view at all.
        binding.container.removeAllViews()
        inAppModel.buttons?.takeIf { it.isNotEmpty() }?.forEach { button ->
            if ("filled" == button.type) {
                val cardBinding = DataBindingUtil.inflate<InAppButtonCardBinding>(
                    layoutInflater,
                    R.layout.item_button, binding.container, false
                )
                cardBinding.button = button
                binding.container.addView(cardBinding.root)
                cardBinding.root.setOnClickListener { onFilledButtonClicked(button) }
            } else if ("outline" == button.type) {
                val cardBinding = DataBindingUtil.inflate<InAppButtonLayoutBinding>(
                    layoutInflater,
                    R.layout.item_button_boarder, binding.container, false
                )
                cardBinding.button = button
                binding.container.addView(cardBinding.root)
                cardBinding.root.setOnClickListener { onOutlineButtonClicked(button) }
            }
        }
    }

    private fun onFilledButtonClicked(button: InAppModel.Button) {
        handleButtonClick(button)
    }

    private fun onOutlineButtonClicked(button: InAppModel.Button) {
        handleButtonClick(button)
    }

    /**
     * Every click is logged, with null button fields sent as "". Only "postback" and "dismiss" do
     * anything more, and any other action is only logged. A postback does not dismiss here; the
     * dialog closes only once the response arrives.
     */
    private fun handleButtonClick(button: InAppModel.Button) {
        val bundle = Bundle()
        bundle.putString("source".uppercase(), inAppModel.title)
        bundle.putString("VALUE", button.title.orEmpty())
        bundle.putString("ACTION", button.action.orEmpty())
        bundle.putString("type".uppercase(), button.hostType.orEmpty())
        bundle.putString("URI", button.uri.orEmpty())
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent(
                "BOTTOM_POPUP_CTA_CLICKED", bundle
            )
        )
        if (!TextUtils.isEmpty(button.action)) {
            if (button.action == "postback") {
                postPayload(button.payload)
            } else if (button.action == "dismiss") {
                dismiss()
            }
        }
    }

    /**
     * Only the first two links are used. The first opens PrivacyAndTermsActivity only when the
     * url's host is "faq" (in any case) and it has a page parameter: with "?page=terms", the extra
     * QUERY is "terms". Any other url opens nothing but is still logged. The second link and the
     * subtitle are shown only when there are at least two links.
     */
    private fun bindLinks(links: List<InAppModel.Links>) {
        if (activity == null || links.isEmpty()) return
        binding.primaryLinkView.setOnClickListener {
            val uri = Uri.parse(links[0].url)
            if (uri.host?.equals("faq", ignoreCase = true) == true) {
                val query = uri.getQueryParameter("page")
                if (query != null) {
                    val intent =
                        Intent(context, PrivacyAndTermsActivity::class.java)
                    intent.putExtra("QUERY", query)
                    startActivity(intent)
                }
            }
            trackLinkClick(links[0].text)
        }
        if (links.size >= 2) {
            binding.subtitleView.visibility = View.VISIBLE
            binding.secondaryLinkView.visibility = View.VISIBLE
            binding.secondaryLinkView.text = links[1].text
            binding.secondaryLinkView.setOnClickListener {
                AppUtils.showFullScreenImage(
                    links[1].url,
                    requireActivity().supportFragmentManager, true
                )
                trackLinkClick(links[1].text)
            }
        }
    }

    private fun trackLinkClick(text: String?) {
        val arguments = Bundle()
        arguments.putString("VALUE", text)
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent(
                "BOTTOM_POPUP_LINK_CLICKED", arguments
            )
        )
    }

    private fun postPayload(payload: Map<String, Any>) {
        // Read before the request, so the response handler can compare against the opt-in state
        // from before this toggle.
        val b = SubscriptionManager.isOptGenAI()
        ApiClient.getInstance().botApiService.toggleGenAI(payload)
            .enqueue(object : Callback<Map<String, Any>> {
                override fun onResponse(call: Call<Map<String, Any>>, response: Response<Map<String, Any>>) {
                    // A non-200 code, an empty body or a body without "status" leaves the dialog
                    // open and handled false, so a later close still sends the declining toggle.
                    if (response.code() == 200 && response.body() != null &&
                        (response.body() as Map<*, *>).containsKey("status")
                    ) {
                        handled = true
                        SubscriptionManager.newInstance().fetchSubscriptionStatus()
                        // True shows thanks and runs the registered callback. False shows the
                        // turned-off message only if b was true before the call. Both cases
                        // dismiss.
                        if ((response.body() as Map<*, *>)["status"] as Boolean) {
                            context?.let { Toast.makeText(it, R.string.thanks_for_choosing_ai, Toast.LENGTH_SHORT).show() }
                            if (callback != null) {
                                callback!!.onDone()
                            }
                        } else if (b) {
                            context?.let {
                                Toast.makeText(
                                    it,
                                    R.string.turned_off_ai_contact_us_for_questions,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        dismiss()
                    }
                }

                // A failure only shows a toast; the dialog stays open and handled stays false.
                override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                    activity?.let {
                        Toast.makeText(
                            it,
                            R.string.generic_error_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = dialog?.window
        if (window != null) {
            // requestFeature has to run before the window gets its content, which is why the
            // window is set up before the view is returned.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setStyle(STYLE_NO_TITLE, R.style.DialogAppTheme)
            val attrs = window.attributes
            if (attrs != null) {
                attrs.windowAnimations = R.style.BottomSheetDialogAnimation
            }
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.in_app, container, false)
        // Buttons are built here, before onViewCreated hands the model to the binding.
        populateButtons()
        val bundle = Bundle()
        bundle.putString("VALUE", inAppModel.title)
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent(
                "BOTTOM_POPUP_OPENED", bundle
            )
        )
        val links = inAppModel.links
        if (links != null) {
            bindLinks(links)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.run {
            // Stretches the dialog window to the whole screen each time the fragment resumes.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            binding.inAppModel = inAppModel
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closed without a handled postback: report the opt-in as declined
        if (!handled) {
            // This request's result is not shown to the user. DismissCallback only refreshes the
            // subscription on a 200 and logs failures.
            ApiClient.getInstance().botApiService.toggleGenAI(mapOf(Pair("status", false)))
                .enqueue(DismissCallback())
        }
        val bundle = Bundle()
        bundle.putString("VALUE", inAppModel.title)
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent(
                "BOTTOM_POPUP_CLOSED", bundle
            )
        )
        super.onDismiss(dialog)
    }

    /**
     * It is not an inner class, so it keeps no reference to the dialog and can safely finish after
     * the dialog is gone.
     */
    internal class DismissCallback : Callback<Map<String, Any>> {
        override fun onResponse(call: Call<Map<String, Any>>, response: Response<Map<String, Any>>) {
            if (response.code() == 200) {
                SubscriptionManager.newInstance().fetchSubscriptionStatus()
            }
        }

        override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
            val bundle = Bundle()
            // Logs the request url and the error message under NETWORK_ERROR.
            bundle.putString("API", call.request().url.toString())
            bundle.putString("ERROR", t.message)
            ChatApplication.logEvent(
                AnalyticsUtils.AnalyticsEvent(
                    "NETWORK_ERROR",
                    bundle
                )
            )
        }
    }

    companion object {
        /**
         * Kept in the companion object, so one callback is shared by every instance and outlives
         * each dialog. registerCallback replaces any earlier one. It runs only when a postback
         * response reports status true.
         */
        private var callback: DoneCallback? = null

        @JvmStatic
        fun registerCallback(callback: DoneCallback) {
            this.callback = callback
        }
    }
}

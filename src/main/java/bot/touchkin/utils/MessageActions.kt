/*
 * Shows a full-screen dialog with a reaction menu placed over one chat message, where the user can
 * like or dislike it or open a feedback form. newInstance puts the message Content in the fragment
 * arguments and keeps the anchor view in a companion field, and onCreateView reads both to fill in
 * and position the menu. A reaction tap changes Content.reaction, tells the host through
 * FeedbackListener, which onAttach requires the host to implement, and posts the reaction through
 * submitFeedback, which then dismisses the fragment. The form path first fetches a popup
 * definition from the server, then builds an AlertDialog with a category grid and a text input.
 * Its submit button sends the chosen categories and text through the same submitFeedback.
 */
package bot.touchkin.utils

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.JsonRequestBodies
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.Content
import bot.touchkin.model.GenericPopup
import bot.touchkin.model.ResponseModel
import app.databinding.ContentOverviewBinding
import app.databinding.PopupBindingBase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageActions : DialogFragment(), View.OnClickListener {
    val TAG: String = "MessageActions"
    private lateinit var rootBinding: ContentOverviewBinding
    /**
     * Set only once the feedback popup is built, so hideKeyboard returns early before that.
     */
    private var feedbackInput: EditText? = null
    private var content: Content? = null
    private var listener: FeedbackListener? = null
    /**
     * Holds the commit id from showWithTransaction, which also returns it to the caller.
     */
    private var transactionId: Int = 0
    /**
     * Shown only for form submissions (categories or text); both request callbacks dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned in buildFeedbackDialog; updateSubmitButton and the popup's submit click read it, so
     * they must run only after the popup is built.
     */
    private lateinit var categoryAdapter: FeedbackCategoryAdapter

    /**
     * The host context must implement this; onAttach casts the context to it.
     */
    interface FeedbackListener {
        fun onContentChanged(content: Content)
        fun onFeedbackSubmitted(message: String?)
    }

    /**
     * Handles both kinds of submission. A reaction-only call (categories and message both null)
     * shows no progress dialog. For example, a thumbs-up tap sends reaction "thumbs_up", an empty
     * feedbackCategory and no message. A form call passes a non-null categories list, even an
     * empty one, so the progress dialog appears.
     */
    private fun submitFeedback(reaction: String?, categories: ArrayList<String>?, message: String?) {
        try {
            val feedbackJsonObject = JSONObject()
            val array = JSONArray()
            feedbackJsonObject.put("messageId", content?.id)
            feedbackJsonObject.put("wasCueShown", content?.isCueShown)
            // With org.json, putting a null value removes the key, so an empty reaction, or a null
            // content id, is left out of the body.
            feedbackJsonObject.put("reaction", if (!TextUtils.isEmpty(reaction)) reaction else null)
            categories?.let {
                for (value in categories)
                    array.put(value)
            }
            // Always sent, as an empty array when categories is null.
            feedbackJsonObject.put("feedbackCategory", array)
            feedbackJsonObject.put("feedbackMessage", if (!TextUtils.isEmpty(message)) message else null)

            val activity = activity
            // A non-null but empty categories list still counts as a form submission here. The
            // popup only calls this after its own check that something was selected or typed.
            if ((!TextUtils.isEmpty(message) || categories != null) && activity != null && isAdded) {
                progressDialog = ProgressDialog(activity)
                progressDialog?.setMessage(getString(R.string.loading))
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }

            // Logged before the request is sent, whatever the request's outcome.
            trackReaction(reaction)
            val call = ApiClient.getInstance().getBotApiService().postUserFeedback(
                    JsonRequestBodies.toJsonBody(feedbackJsonObject))

            call.enqueue(object : Callback<ResponseModel> {
                override fun onFailure(call: Call<ResponseModel>?, t: Throwable?) {
                    progressDialog?.dismiss()
                    Logger.log(TAG, "Failed: " + t?.message)
                }

                override fun onResponse(call: Call<ResponseModel>?, response: Response<ResponseModel>?) {
                    // The progress dialog is dismissed only for form submissions, matching when it
                    // was shown. The server's message reaches the listener only when it is
                    // non-empty.
                    if (response?.isSuccessful == true && (categories != null || !TextUtils.isEmpty(message))) {
                        progressDialog?.dismiss()
                        val feedbackResponse = response.body()
                        if (!TextUtils.isEmpty(feedbackResponse?.message)) {
                            listener?.onFeedbackSubmitted(feedbackResponse?.message)
                        }
                        ChatApplication.logEventByName("CHAT_FEEDBACK_SUBMITTED")
                    } else if (categories != null || !TextUtils.isEmpty(message)) {
                        progressDialog?.dismiss()
                    }
                }
            })

        } catch (e: JSONException) {
            Logger.log("EXCEPTION", e.message)
        }
        // Runs right after the request is queued, without waiting for the response. The callbacks
        // still use the progressDialog and listener fields after this.
        dismiss()
    }

    private fun hideKeyboard() {
        val editText: EditText = feedbackInput ?: return
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }


    /**
     * Only non-empty reactions are logged, including "reverted".
     */
    private fun trackReaction(reaction: String?) {
        if (!TextUtils.isEmpty(reaction)) {
            val bundle = Bundle()
            bundle.putString("REACTION", reaction)
            ChatApplication.logEventOrDefer(AnalyticsUtils.AnalyticsEvent("CHAT_REACTION_CLICKED", bundle),true)
        }
    }


    /**
     * Fetches the popup content for a fixed key. On failure the error is only logged and no popup
     * appears.
     */
    private fun requestFeedbackPopup() {
        val callback = ApiClient.getInstance().getBotApiService().getFeedbackPopup("bot_message_help_us_improve")
        callback.enqueue(object : Callback<GenericPopup> {

            override fun onFailure(call: Call<GenericPopup>?, t: Throwable?) {
                Logger.log(TAG, "Failed: " + t?.message)
            }

            override fun onResponse(call: Call<GenericPopup>?, response: Response<GenericPopup>?) {
                if (response?.isSuccessful == true) {
                    response.body()?.let {
                        ChatApplication.logEventByName("CHAT_FEEDBACK_OPENED")
                        buildFeedbackDialog(it)
                    }
                }
            }
        })
    }

    /**
     * The response arrives asynchronously, so this returns without building anything if the
     * fragment is no longer attached.
     */
    private fun buildFeedbackDialog(it: GenericPopup) {
        if (context == null) return
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(activity)
        val popupBinding = DataBindingUtil.inflate<PopupBindingBase>(inflater, R.layout.popup_layout, null, false)
        popupBinding.setPopup(it)

        categoryAdapter = FeedbackCategoryAdapter(it.options)
        // Shows the category options in two columns.
        popupBinding.recyclerView.layoutManager = GridLayoutManager(activity, 2)
        popupBinding.recyclerView.adapter = categoryAdapter
        // Each adapter change re-evaluates the button with false for text, so here the button
        // state depends only on whether a category is selected.
        categoryAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                updateSubmitButton(popupBinding, false)
            }
        })

        feedbackInput = popupBinding.inputView
        feedbackInput?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Any non-blank text enables the button, whatever the category selection.
                    updateSubmitButton(popupBinding, !s.isNullOrBlank())
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        }
        builder.setView(popupBinding.root)
        val alert = builder.create()
        alert.show()

        popupBinding.iconView.setOnClickListener {
            ChatApplication.logEventByName("CHAT_FEEDBACK_CLOSED")
            alert.dismiss()
        }

        popupBinding.ctaView.setOnClickListener {
            // Repeats the enabled rule: input of "  " with no category does nothing. The message
            // is sent untrimmed.
            if (categoryAdapter.getSelectedTexts().size > 0 || !TextUtils.isEmpty(feedbackInput?.text.toString().trim())) {
                submitFeedback(null, categoryAdapter.getSelectedTexts(), feedbackInput?.text.toString())
                alert.dismiss()
            }
        }
    }


    /**
     * thirdIcon and secondaryText form the like control, and firstIcon and primaryText the dislike
     * one. A null, empty or unrecognised reaction leaves the layout's defaults in place.
     */
    private fun updateReactionViews(content: Content?) {
        val reaction: String? = content?.reaction
        if (!TextUtils.isEmpty(reaction)) {
            when (reaction) {
                "thumbs_up" -> {
                    rootBinding.thirdIcon.setImageResource(R.drawable.ic_thumb_up_blue)
                    rootBinding.firstIcon.setImageResource(R.drawable.ic_thumb_down_grey)
                    rootBinding.secondaryText.text = "Liked"
                    rootBinding.primaryText.text = "Dislike"
                }

                "thumbs_down" -> {
                    rootBinding.thirdIcon.setImageResource(R.drawable.ic_thumb_up_grey)
                    rootBinding.firstIcon.setImageResource(R.drawable.ic_thumb_down_blue)
                    rootBinding.secondaryText.text = "Like"
                    rootBinding.primaryText.text = "Disliked"
                }

                "reverted" -> {
                    rootBinding.thirdIcon.setImageResource(R.drawable.ic_thumb_up_grey)
                    rootBinding.firstIcon.setImageResource(R.drawable.ic_thumb_down_grey)
                    rootBinding.secondaryText.text = "Like"
                    rootBinding.primaryText.text = "Dislike"
                }
            }
        }
    }

    private fun updateSubmitButton(b: PopupBindingBase, hasText: Boolean) {
        // Enabled when at least one category is selected or the caller reports text.
        val enabled = categoryAdapter.getSelectedTexts().isNotEmpty() || hasText
        if (!enabled) {
            b.ctaView.background = ContextCompat.getDrawable(b.ctaView.context, R.drawable.cta);
            b.ctaView.setTextColor(ContextCompat.getColor(b.ctaView.context, R.color.graylight_disabled));
        } else {
            b.ctaView.background = ContextCompat.getDrawable(b.ctaView.context, R.drawable.cta_active);
            b.ctaView.setTextColor(ContextCompat.getColor(b.ctaView.context, R.color.white));
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement FeedbackListener fails here with a ClassCastException
            // carrying the context's string.
            listener = context as FeedbackListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Expects the Content that newInstance stored under "data".
        content = arguments!!.getSerializable("data") as Content?

        rootBinding = DataBindingUtil.inflate<ContentOverviewBinding>(inflater, R.layout.content_overview, container, false)
        rootBinding.infoLayout.visibility = View.VISIBLE
        rootBinding.titleText.text = content?.value
        rootBinding.bannerLayout.setOnClickListener(this)

        val r = Rect()
        anchorView?.getGlobalVisibleRect(r)
        val location = IntArray(2)
        // If no anchor was remembered, location stays (0, 0) and the menu is placed from the
        // screen's top-left corner.
        anchorView?.getLocationOnScreen(location)

        updateReactionViews(content)

        // Place the action menu next to the message it was opened for
        rootBinding.actionLayout.x = location[0].toFloat()
        // The last message gets a larger upward shift (130 against 25, scaled by screen density).
        // For example, an anchor at screen y 800 that is not the last message puts the menu at 800
        // minus the scaled 25.
        rootBinding.actionLayout.y = if (content!!.isLast) location[1].toFloat() - AppUtils.scaleByDensityDpi(130f, activity) else location[1].toFloat() - AppUtils.scaleByDensityDpi(25f, activity)
        // The bottom layout takes the same position as the action menu.
        rootBinding.bottomLayout.x = rootBinding.actionLayout.x
        rootBinding.bottomLayout.y = rootBinding.actionLayout.y

        return rootBinding.root
    }

    /**
     * Adds this fragment and commits the given transaction, returning the id from commit.
     */
    fun showWithTransaction(transaction: FragmentTransaction, fragmentTag: String?): Int {
        transaction.add(this, fragmentTag)
        transactionId = transaction.commit()
        return transactionId
    }

    override fun onResume() {
        super.onResume()

        // Hides the keyboard 100 ms after resume, using the current thread's looper. It has no
        // effect until the feedback input exists.
        Handler().postDelayed({
            hideKeyboard()
        }, 100)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val window = dialog!!.window

        // Makes the window cover the whole screen, so the position set in onCreateView is measured
        // over the full screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onClick has no case for these three ids or for bannerLayout, so their taps fall through
        // without action.
        rootBinding.cardLayout.setOnClickListener(this)
        rootBinding.containerLayout.setOnClickListener(this)
        rootBinding.infoLayout.setOnClickListener(this)
        // Safe calls leave any of these ids that are missing from the layout without a listener,
        // rather than crashing.
        view.findViewById<View>(R.id.thumbsUpLayout)?.setOnClickListener(this)
        view.findViewById<View>(R.id.thumbsDownLayout)?.setOnClickListener(this)
        view.findViewById<View>(R.id.feedbackFormLayout)?.setOnClickListener(this)
        view.findViewById<View>(R.id.closeIcon)?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping the active reaction reverts it. For example, with "thumbs_up" active,
            // tapping up sends "reverted" while tapping down sends "thumbs_down". The host is
            // notified before the request, and submitFeedback then closes the menu.
            R.id.thumbsUpLayout -> {
                if (content?.reaction == "thumbs_up") {
                    content?.reaction = "reverted"
                    listener?.onContentChanged(content!!)
                    submitFeedback("reverted", null, null)
                } else {
                    content?.reaction = "thumbs_up"
                    listener?.onContentChanged(content!!)
                    submitFeedback("thumbs_up", null, null)
                }
            }
            R.id.thumbsDownLayout -> {
                if (content?.reaction == "thumbs_down") {
                    content?.reaction = "reverted"
                    listener?.onContentChanged(content!!)
                    submitFeedback("reverted", null, null)
                } else {
                    content?.reaction = "thumbs_down"
                    listener?.onContentChanged(content!!)
                    submitFeedback("thumbs_down", null, null)
                }

            }

            R.id.feedbackFormLayout -> {
                // The menu stays open while the popup loads. A popup submission goes through
                // submitFeedback, which dismisses it.
                requestFeedbackPopup()
            }


            R.id.closeIcon -> {
                dismiss()
            }
        }


    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    companion object {
        // View the action menu is positioned against
        private var anchorView: View? = null

        /**
         * Call this before showing, since onCreateView reads both the "data" argument and the
         * remembered anchor.
         */
        fun newInstance(content: Content?, view: View?): MessageActions {
            val fragment = MessageActions()
            val args = Bundle()
            rememberAnchorView(view)
            args.putSerializable("data", content)
            fragment.arguments = args
            return fragment
        }

        fun rememberAnchorView(view: View?) {
            anchorView = view
        }
    }
}

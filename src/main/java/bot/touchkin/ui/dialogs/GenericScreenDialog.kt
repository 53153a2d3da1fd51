/*
 * Shows a full-screen prompt with a title, an HTML description and a column of buttons taken from
 * an InAppModel, and passes button choices to a PurchaseListener. onCreateView inflates the
 * layout, pads it for the system bars and calls addButtons. addButtons picks a filled, outline or
 * underlined text view for each button and stores the button in the view's tag. Each click handler
 * reads the tag back, tells the listener, except for some dismiss actions, and closes the dialog.
 */
package bot.touchkin.ui.dialogs

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import bot.touchkin.R
import inapp.databinding.InAppButtonCardBinding
import inapp.databinding.InAppButtonLayoutBinding
import inapp.databinding.InAppButtonTextBinding
import listeners.PurchaseListener
import inapp.wysa.InAppModel

class GenericScreenDialog(
    private val popupData: InAppModel, private val inAppCallback: PurchaseListener
) : DialogFragment() {

    private lateinit var rooteView: View

    /**
     * A non-empty mSource on the model overwrites each button's own. A null or empty list skips
     * removeAllViews, so the layout's existing children stay. Any type other than "filled" or
     * "outline", null included, becomes an underlined text link.
     */
    private fun addButtons(inAppModel: InAppModel) {
        val buttonList = inAppModel.buttons
        val layout = rooteView.findViewById<LinearLayout>(R.id.button_section)
        if (buttonList != null && buttonList.size > 0) {
            layout.removeAllViews()
            for (button in buttonList) {
                if (!TextUtils.isEmpty(inAppModel.mSource)) {
                    button.mSource = inAppModel.mSource
                }
                if (!TextUtils.isEmpty(button.type) && button.type == "filled") {
                    val cardBinding = DataBindingUtil.inflate<InAppButtonCardBinding>(
                        layoutInflater, R.layout.item_button, layout, false
                    )
                    cardBinding.button = button
                    layout.addView(cardBinding.root)
                    cardBinding.root.tag = button
                    cardBinding.root.setOnClickListener { v: View ->
                        onFilledButtonClicked(
                            inAppModel,
                            v
                        )
                    }
                } else if (!TextUtils.isEmpty(button.type) && button.type == "outline") {
                    val cardBinding = DataBindingUtil.inflate<InAppButtonLayoutBinding>(
                        layoutInflater, R.layout.item_button_boarder, layout, false
                    )
                    cardBinding.button = button
                    // These values are raw pixels, so the padding looks different on screens of
                    // different density.
                    cardBinding.container.setPadding(60, 44, 60, 44)
                    layout.addView(cardBinding.root)
                    cardBinding.root.tag = button
                    cardBinding.root.setOnClickListener { view -> onOutlineButtonClicked(view) }
                } else {
                    val textCard = DataBindingUtil.inflate<InAppButtonTextBinding>(
                        layoutInflater, R.layout.item_button_plane, layout, false
                    )
                    textCard.button = button
                    // Assigning the flag replaces all other paint flags, so underline is the only
                    // one left.
                    textCard.textView.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    layout.addView(textCard.root)
                    textCard.root.tag = button
                    textCard.root.setOnClickListener { view -> onLinkButtonClicked(view) }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is created, so it is done in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rooteView = inflater.inflate(R.layout.fragment_notif_generic, container, false)
        // The top padding becomes the status bar height and the bottom padding the navigation bar
        // height. The insets are returned, not consumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rooteView) { v: View, insets: WindowInsetsCompat ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, bars.top, v.paddingRight, bars.bottom)
            insets
        }
        if (popupData != null) {
            if (!TextUtils.isEmpty(popupData.title)) {
                rooteView.findViewById<TextView>(R.id.alert_title_text).text = popupData.title
            }
            if (!TextUtils.isEmpty(popupData.description)) {
                // Html.fromHtml together with LinkMovementMethod makes anchors in the description
                // tappable.
                rooteView.findViewById<TextView>(R.id.alert_desc_leading).text =
                    Html.fromHtml(popupData.description)
                rooteView.findViewById<TextView>(R.id.alert_desc_leading).movementMethod =
                    LinkMovementMethod.getInstance()
            }
            addButtons(popupData)
        }
        return rooteView
    }

    /**
     * Only a filled "dismiss" button reports through onInAppCallback(true, model). Every other
     * action passes the button to onInAppButtonClicked. Every path then closes the dialog.
     */
    private fun onFilledButtonClicked(inAppModel: InAppModel, v: View) {
        val button = v.tag as InAppModel.Button
        if (button.action == "dismiss") {
            inAppCallback.onInAppCallback(true, inAppModel)
            dismiss()
        } else {
            inAppCallback.onInAppButtonClicked(button)
            dismiss()
        }
    }

    /**
     * The outline handler and the link handler below behave the same way. "dismiss" closes without
     * telling the listener; any other action passes the button on first.
     */
    private fun onOutlineButtonClicked(v: View) {
        val button = v.tag as InAppModel.Button
        if (button.action == "dismiss") {
            dismiss()
        } else {
            inAppCallback.onInAppButtonClicked(button)
            dismiss()
        }
    }

    private fun onLinkButtonClicked(v: View) {
        val button = v.tag as InAppModel.Button
        if (button.action == "dismiss") {
            dismiss()
        } else {
            inAppCallback.onInAppButtonClicked(button)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Applied on every resume so the dialog window keeps filling the screen.
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }
}

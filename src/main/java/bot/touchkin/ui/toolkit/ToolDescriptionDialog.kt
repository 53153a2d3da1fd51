/*
 * Displays the tool item that the hosting activity posts to an activity-scoped ToolSearchVM as a
 * full-screen, transparent-backed dialog. The flow runs onCreate, then onCreateView, which styles
 * the window and inflates the layout, then onViewCreated, which subscribes to the item and wires
 * the buttons, then onStart, which stretches the window. Each item the observer receives rebinds
 * the view and reattaches the click handlers. The close icon and the divider log a close event and
 * dismiss. The call-to-action button logs its label, hands the item to the listener and dismisses.
 */
package bot.touchkin.ui.toolkit

import app.adapters.ToolsAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.PlansModel
import bot.touchkin.storage.TranslationManager
import bot.touchkin.viewmodel.ToolSearchVM
import app.databinding.PlanItemBinding

/**
 * Shows the tool item posted to the shared ToolSearchVM. Every analytics event from this dialog
 * carries the given source. The framework recreates a shown dialog with no arguments; having no
 * listener then, it closes.
 */
class ToolDescriptionDialog(
    private val source: String = "",
    val toolPackInterface: ToolsAdapter.ToolActionListener? = null
) : DialogFragment() {
    /**
     * Written only by the LiveData observer; the click listeners read it when clicked, so they
     * always act on the latest item delivered.
     */
    private var selectedItem: PlansModel.Item? = null
    private lateinit var viewModel: ToolSearchVM
    private lateinit var binding: PlanItemBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismissAllowingStateLoss, unlike dismiss, does not throw if the host's state has already
        // been saved.
        if (toolPackInterface == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Skipped when no Dialog exists, so a fragment with no window still inflates its layout.
        getDialog()?.window?.let { window ->
            window.requestFeature(STYLE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setStyle(STYLE_NO_TITLE, R.style.CompactAlertDialog)
            window.attributes?.windowAnimations = R.style.Widget_AppCompat_PopupWindow
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.tool_description_bottom_sheet, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so the full-screen layout set after it replaces the
        // window's default size.
        val params = getDialog()?.window
        params?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getActivity()?.let { activity ->
            viewModel = ViewModelProvider(activity).get(ToolSearchVM::class.java)
            viewModel.toolItemLiveData
                .observe(
                    getViewLifecycleOwner(),
                    Observer { item: PlansModel.Item ->
                        selectedItem = item
                        // Both close targets share one behaviour: log INFO_POPUP_CLOSED with no
                        // TEXT key, then dismiss.
                        binding.item = selectedItem
                        binding.iconView.setOnClickListener {
                            buildAndSendEvent(
                                null,
                                selectedItem?.title, (
                                    "INFO_POPUP_CLOSED"
                                    )
                            )
                            dismissAllowingStateLoss()
                        }
                        binding.divider.setOnClickListener {
                            buildAndSendEvent(
                                null,
                                selectedItem?.title, (
                                    "INFO_POPUP_CLOSED"
                                    )
                            )
                            dismissAllowingStateLoss()
                        }
                        val priceText = binding.priceText
                        // The item's isLocked flag selects both the translation key and the
                        // matching string resource, giving an unlock label for locked tools and a
                        // try-this label otherwise.
                        priceText.text = TranslationManager.getTranslation(
                            getContext(),
                            if (item.isLocked) "unlock" else "try_this",
                            if (item.isLocked) R.string.unlock else R.string.try_this
                        )
                        binding.priceText.setOnClickListener {
                            val text = binding.priceText.text.toString().trim()
                            // Logs the label as shown and trimmed, so the event records the
                            // translated wording the user saw.
                            buildAndSendEvent(text, selectedItem?.title, "INFO_POPUP_CTA_CLICKED")
                            // The origin tag tells the listener that the action came from this
                            // popup.
                            toolPackInterface?.onItemActionClicked(selectedItem, "tool_info_popup")
                            dismissAllowingStateLoss()
                        }
                    })
            // Sent once each time the view is created, outside the observer, so item updates do
            // not repeat it.
            buildAndSendEvent(null, selectedItem?.title, "INFO_POPUP_OPENED")
        }
    }

    private fun buildAndSendEvent(text: String?, title: String?, event: String) {
        // The bundle always carries source and TITLE. TEXT is added only for non-null text, which
        // means the close events carry no TEXT key.
        val bundle = Bundle().apply {
            putString("source", source)
            putString("TITLE", title)
            text?.let {
                putString("TEXT", it)
            }
        }
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent(event, bundle))
    }


}

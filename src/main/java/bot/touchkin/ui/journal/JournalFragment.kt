/*
 * Shows the journal screen. When the view is created, the fragment asks JournalViewModel for the
 * journal LiveData and observes it with the view lifecycle. Each non-null value rebinds the screen
 * data and builds a fresh JournalAdapter from the first section's items. The host context must
 * implement both SettingsScreen.SettingsListener and ItemCtaListener, because onAttach casts it to
 * each. onStart reloads only after an adapter exists, so the first start does not fetch a second
 * time, and reloaded results reach the screen through the same observer.
 */
package bot.touchkin.ui.journal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.JournalScreenData
import bot.touchkin.ui.onboarding.SosDialog
import bot.touchkin.ui.settings.SettingsScreen
import app.adapters.ItemCtaListener
import app.adapters.JournalAdapter
import app.databinding.JournalBinding

class JournalFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): JournalFragment {
            return JournalFragment()
        }
    }

    private lateinit var binding: JournalBinding
    private lateinit var viewModel: JournalViewModel
    private lateinit var adapter: JournalAdapter

    private var settingsListener: SettingsScreen.SettingsListener? = null
    private var itemListener: ItemCtaListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host lacks the interface; itemListener is
        // later dereferenced with !! in bindData, so it must be set before any data arrives.
        settingsListener = context as SettingsScreen.SettingsListener
        itemListener = context as ItemCtaListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = JournalBinding.inflate(inflater, container, false)
        binding.setFragment(this)
        viewModel = ViewModelProvider(this).get(JournalViewModel::class.java)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Reloads the journal once the list has already been shown
        if (::adapter.isInitialized) {
            // The returned LiveData is ignored here because the observer registered in
            // onViewCreated already receives the new value.
            viewModel.loadJournalData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val data = viewModel.loadJournalData()

        data.observe(viewLifecycleOwner) {
            // Null values, which the view model sets on HTTP errors and failures, are skipped, so
            // the previously bound list stays on screen.
            it?.run { bindData(this) }
        }
    }

    private fun bindData(data: JournalScreenData) {
        binding.screenData = data
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Only the first section is shown; with no sections, or a null items list, the adapter
        // gets an empty list.
        val journalItems = data.sections?.firstOrNull()?.items ?: emptyList()
        adapter = JournalAdapter(journalItems, itemListener!!)
        binding.recyclerView.adapter = adapter
        ChatApplication.logEventByName("JOURNAL_LOADED")
    }

    fun onSosClicked(view: View) {
        SosDialog().show(getChildFragmentManager().beginTransaction(), "sos")
    }

    fun openSettings(view: View) {
        settingsListener?.onDataSharingChanged(true)
    }
}

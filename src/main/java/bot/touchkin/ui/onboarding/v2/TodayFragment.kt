/*
 * Shows the Today feed and keeps it up to date. It creates the binding and view model, observes
 * the feed and the resume session from the view model, and turns each feed it receives into a new
 * SectionAdapter on the recycler view. A resume snackbar is visible only while the view model
 * holds a session, and tapping it logs the tap and asks the host to refresh. From Android 13 on,
 * it may show a dialog three seconds after resume that leads into the system notification prompt,
 * and it stores an opt-out or a lasting denial in ContentPreference. EventBus refresh events and
 * each onStart after the first feed trigger a reload, and two scroll listeners report scroll depth
 * and end-of-list events to analytics.
 */
package bot.touchkin.ui.onboarding.v2

import app.adapters.ItemActionListener
import app.adapters.SectionAdapter
import app.adapters.ToolsAdapter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.wysa.db.ContentPreference
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.FeedData
import bot.touchkin.model.ResumeSession
import bot.touchkin.ui.chat.ChatFragment
import bot.touchkin.ui.chat.WysaChatActivity
import bot.touchkin.ui.onboarding.SosDialog
import bot.touchkin.ui.settings.SettingsScreen
import bot.touchkin.utils.AppUtils
import app.databinding.TodayBinding
import events.RefreshMessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodayFragment : Fragment() {
    private lateinit var binding: TodayBinding
    private lateinit var todayAdapter: SectionAdapter
    private lateinit var viewModel: TodayViewModel
    private var feedListener: ItemActionListener? = null
    private var settingsListener: SettingsScreen.SettingsListener? = null
    private lateinit var session: ResumeSession
    /**
     * Read only when showFeed builds the adapter, so a resume session that arrives after the feed
     * does not reach the current SectionAdapter until the next feed is shown.
     */
    private var hasResumeSession: Boolean = false
    private lateinit var toolPackInterface: ToolsAdapter.ToolActionListener
    /**
     * Assigned only when the permission dialog is actually shown; onResume checks isInitialized,
     * so the delayed prompt keeps being scheduled only until one dialog has been shown by this
     * fragment instance.
     */
    private lateinit var notificationDialog: AlertDialog
    /**
     * Carries the delayed notification prompt; onPause clears all of its callbacks, so a prompt
     * that is still waiting when the fragment pauses is dropped.
     */
    private val handler = Handler()
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Runs for every value the view model posts, where null covers a failed call, a non-200
     * response or an empty title or subtitle; session is assigned only for non-null values, so it
     * stays unset until the first real session arrives.
     */
    private val resumeObserver = Observer<ResumeSession?> { t ->
        if (t != null) {
            hasResumeSession = true
            binding.resumeSnackbar.visibility = View.VISIBLE
            session = t
            binding.setSession(t)
        } else {
            hasResumeSession = false
            binding.resumeSnackbar.visibility = View.INVISIBLE
        }
    }

    /**
     * Called by the feed observer for each non-null feed; every call replaces the layout manager
     * and adapter, so scroll position and item state start over.
     */
    private fun showFeed(feedData: FeedData) {
        binding.setFeed(feedData)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        todayAdapter = SectionAdapter(feedData.sections, feedListener!!, hasResumeSession)
        binding.recyclerView.adapter = todayAdapter
        if (activity != null) {
            // When IS_DAY is true the button shows the night-mode icon, otherwise the day-mode
            // icon.
            val isDay = ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)
            val drawable: Drawable? = if (isDay) AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_night_mode) else AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_day_mode)
            binding.imageButton.setImageDrawable(drawable)
        }

        binding.card.setOnClickListener { view: View -> openWysaChat(feedData, view) }
        binding.recyclerView.addOnScrollListener(TodayScrollListener())
    }

    /**
     * Clears ChatFragment.sessionResumed before opening the chat activity with start-new-chat set,
     * and uses request code 432 so the result is delivered back to this fragment.
     */
    private fun openWysaChat(feedData: FeedData, view: View) {
        if (activity != null) {
            ChatFragment.sessionResumed = false
            val intent = Intent(activity, WysaChatActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("talk_item", feedData.wsyaTalk)
            intent.putExtra("start-new-chat", true)
            intent.putExtras(bundle)
            startActivityForResult(intent, 432)
            requireActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out)
        }
    }

    /**
     * The dialog is offered only when NOTIFICATIONS_DENIED is not set and the permission is not
     * yet granted; its two buttons lead to onNotificationAllowClicked and
     * onNotificationOptOutClicked.
     */
    private fun requestNotificationPermission() {
        if (activity == null) return
        val notificationsDenied: Boolean = ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NOTIFICATIONS_DENIED)

        if (!notificationsDenied && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            notificationDialog = AppUtils.showNotificationPermissionDialog(activity,
                    { v: View -> onNotificationAllowClicked(v) }) { v: View -> onNotificationOptOutClicked(v) }
        }
    }

    /**
     * permissionLauncher is registered in onCreateView, so it exists before any dialog can be
     * shown; the system's answer arrives in onPermissionResult.
     */
    private fun onNotificationAllowClicked(v: View) {
        permissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        ChatApplication.logEventByName("NOTIFICATION_PERMISSION_REQUESTED")
        notificationDialog.dismiss()
    }

    /**
     * Setting NOTIFICATIONS_DENIED makes requestNotificationPermission skip the dialog from now
     * on.
     */
    private fun onNotificationOptOutClicked(v: View) {
        ContentPreference.getInstance().setBoolean(ContentPreference.PreferenceKey.NOTIFICATIONS_DENIED, true)
        notificationDialog.dismiss()
        ChatApplication.logEventByName("NOTIFICATION_PERMISSION_CONTEXT_OPT_OUT")
    }

    private fun trackResumeClick(resumeSession: ResumeSession) {
        val bundle: Bundle = Bundle()
        bundle.putString("TITLE", resumeSession.title)
        bundle.putString("SUBTITLE", resumeSession.subtitle)
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("RESUME_SNACKBAR_CLICKED", bundle))
    }

    /**
     * Clicks reach this only while the snackbar is visible, and the resume observer makes it
     * visible only after assigning session.
     */
    private fun onResumeClicked(v: View) {
        trackResumeClick(session)
        toolPackInterface.onRefreshRequested()
    }

    /**
     * A denial for which the system reports that no rationale should be shown sets the same
     * NOTIFICATIONS_DENIED flag as an opt-out, so the dialog is not offered again; a denial that
     * still allows a rationale leaves the flag unset.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (!isGranted && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
            ContentPreference.getInstance().setBoolean(ContentPreference.PreferenceKey.NOTIFICATIONS_DENIED, true)
        }
        if (isGranted) {
            ChatApplication.logEventByName("NOTIFICATION_PERMISSION_GRANTED")
        } else {
            ChatApplication.logEventByName("NOTIFICATION_PERMISSION_DENIED")
        }
    }

    private fun promptNotificationPermissionDelayed() {
        requestNotificationPermission()
    }

    /**
     * getTodayScreen also starts the first fetch; the observer skips null, so a failed load keeps
     * whatever feed is already on screen.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.getTodayScreen().observe(viewLifecycleOwner) { feedData: FeedData? -> if (feedData != null) showFeed(feedData) }
        binding.resumeSnackbar.setOnClickListener { view: View -> onResumeClicked(view) }
        binding.recyclerView.addOnScrollListener(FeedScrollListener())
    }

    /**
     * Each cast throws ClassCastException unless the host context implements ItemActionListener,
     * SettingsScreen.SettingsListener and ToolsAdapter.ToolActionListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        feedListener = context as ItemActionListener
        settingsListener = context as SettingsScreen.SettingsListener
        toolPackInterface = context as ToolsAdapter.ToolActionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The isRegistered check keeps a recreated view from registering the fragment twice; it is
        // unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding = DataBindingUtil.inflate<TodayBinding>(inflater, R.layout.today, container, false)
        binding.setFragment(this)
        viewModel = ViewModelProvider(this).get<TodayViewModel>(TodayViewModel::class.java)
        // Registered while the view is being created, before the fragment is started, as
        // registerForActivityResult requires.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean -> onPermissionResult(isGranted) }
        return binding.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) on, so older versions
     * never schedule the prompt.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!this::notificationDialog.isInitialized) {
                handler.postDelayed({ promptNotificationPermissionDelayed() }, 3000)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // getResumeSession starts a new fetch on every call, so each start refreshes the snackbar,
        // and observing again with the same observer and owner adds no second subscription. On the
        // first start todayAdapter is not yet set, because the fetch started in onActivityCreated
        // has not been delivered, so the feed is not loaded twice.
        viewModel.getResumeSession().observe(this, resumeObserver)
        // reload only once the feed has been shown
        if (::todayAdapter.isInitialized) viewModel.fetchTodayScreen()
    }

    /**
     * Runs on the main thread for each RefreshMessageEvent while registered; it reloads the feed
     * only after one has been shown, but it always refetches the resume session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: RefreshMessageEvent?) {
        if (::todayAdapter.isInitialized) {
            viewModel.fetchTodayScreen()
        }
        viewModel.getResumeSession().observe(this, resumeObserver)
    }

    /**
     * Created by each showFeed call; it logs TDY_END_REACHED when a downward scroll hits the
     * bottom of the list.
     */
    class TodayScrollListener : RecyclerView.OnScrollListener() {
        private var scrollDistance = 0
        private var lastEndReachedTime: Long = 0
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (scrollDistance > 100 && newState != RecyclerView.SCROLL_STATE_IDLE) {
                val scrollY = recyclerView.computeVerticalScrollOffset()
                val scrollScreen = recyclerView.computeVerticalScrollExtent()
                val scrollRange = recyclerView.computeVerticalScrollRange()
                // scroll position in percent, rounded down to a multiple of 5
                val percentage = (scrollY * 100.0f / (scrollRange - scrollScreen) / 5).toInt() * 5
                val bundle = AnalyticsUtils.AnalyticsEvent.buildPercentageBundle(0, percentage.toFloat())
                ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("TDY_SCROLLED", bundle))
                scrollDistance = 0
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (System.currentTimeMillis() - lastEndReachedTime > 1000) {
                // canScrollVertically(1) returning false means there is no content below, and dy >
                // 0 limits this to downward motion; the timestamp check allows at most one event
                // per second.
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    lastEndReachedTime = System.currentTimeMillis()
                    ChatApplication.logEventByName("TDY_END_REACHED")
                }
            }
        }
    }

    /**
     * Added once in onActivityCreated; it adds up downward scrolling and reports the scroll
     * position as FEED_SCROLLED.
     */
    class FeedScrollListener : RecyclerView.OnScrollListener() {
        private var scrollDistance = 0
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Fires on the next change to dragging or settling after more than 100 px of downward
            // scrolling. The percentage is the offset over (range minus extent): with offset 473,
            // range 2000 and extent 1000 that is 47.3, divided by 5 gives 9.46, truncated to 9,
            // times 5 logs 45.
            if (scrollDistance > 100 && newState != RecyclerView.SCROLL_STATE_IDLE) {
                val scrollY = recyclerView.computeVerticalScrollOffset()
                val scrollScreen = recyclerView.computeVerticalScrollExtent()
                val scrollRange = recyclerView.computeVerticalScrollRange()
                // scroll position in percent, rounded down to a multiple of 5
                val percentage = (scrollY * 100.0f / (scrollRange - scrollScreen) / 5).toInt() * 5
                val bundle = AnalyticsUtils.AnalyticsEvent.buildPercentageBundle(0, percentage.toFloat())
                ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("FEED_SCROLLED", bundle))
                // After the reset, another 100 px of downward scrolling is needed before the next
                // event.
                scrollDistance = 0
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Upward scrolls are ignored, so scrolling back up never counts toward the threshold.
            if (dy > 0) {
                scrollDistance += dy
            }
        }
    }

    /**
     * Shown through the child fragment manager under the tag "sos".
     */
    fun onSosClicked(view: View) {
        SosDialog().show(childFragmentManager.beginTransaction(), "sos")
    }

    /**
     * Passes true to the host's onDataSharingChanged; nothing happens while settingsListener is
     * null.
     */
    fun onSettingsClicked(view: View) {
        settingsListener?.onDataSharingChanged(true)
    }
}

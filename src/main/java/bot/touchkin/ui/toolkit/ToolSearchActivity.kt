/*
 * Shows a tool search screen: a query box, tappable suggestion pills, and a results list of tools
 * that can be opened, unlocked or marked as favourite. Text typed into the search box is debounced
 * before being handed to the view model. The view model's live data then feeds back into a list
 * shared with the adapter and toggles which panel is visible: suggestions in the top bar, results,
 * or the empty-results block in the bottom bar with its icon. onCreate must build the views and
 * the adapter before it registers the observers, because every observer writes through the binding
 * and the adapter. Clicks on tools branch by lock state and tool type into a sell screen, the
 * audio player or a new chat, and two request codes route results back through onActivityResult.
 */
package bot.touchkin.ui.toolkit

import app.adapters.ToolsAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.transition.ChangeBounds
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.base.BillingBaseActivity
import app.binding.adapters.ViewStyler
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardsItem
import bot.touchkin.model.PlansModel
import bot.touchkin.model.SliderModel
import bot.touchkin.model.ToolModel
import bot.touchkin.model.ToolPackModel
import bot.touchkin.model.ToolSearchPills
import bot.touchkin.storage.TranslationManager
import bot.touchkin.ui.chat.ChatFragment
import bot.touchkin.ui.chat.WysaChatActivity
import bot.touchkin.ui.media.ExoPlayer
import bot.touchkin.ui.onboarding.v2.ConversionPlans
import bot.touchkin.utils.ViewUtils2
import bot.touchkin.utils.NetworkUtils
import bot.touchkin.utils.ViewUtils
import bot.touchkin.viewmodel.ToolSearchVM
import app.databinding.SearchLayoutBinding
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import state.ToolPackState

class ToolSearchActivity : BillingBaseActivity() {
    private lateinit var viewModel: ToolSearchVM
    private lateinit var adapter: ToolsAdapter
    private lateinit var layoutController: LayoutAnimationController
    private lateinit var binding: SearchLayoutBinding
    private lateinit var editText: EditText
    /**
     * Set when the user clears the search; while true, an empty result list hides the results
     * without showing the empty-results panel.
     */
    private var searchCleared = false
    private lateinit var toolModelData: ToolModel
    /**
     * Backing list handed to the adapter and edited in place, so each change here must be followed
     * by a matching notify call.
     */
    private val toolPackItems: MutableList<PlansModel.Item> = mutableListOf()
    private var toolSearchPills: ToolSearchPills? = null
    private var searchText = ""
    /**
     * Highest 5% scroll bucket already logged for the current query; it is reset on every
     * non-empty text change, so each query logs each bucket at most once.
     */
    private var scrollPercentage = 0

    private var clickListener : View.OnClickListener = View.OnClickListener { v -> onClearClicked(v) }

    /**
     * Child index in chipBar of the highlighted pill, or -1 when no pill has been selected yet.
     */
    private var selectedPillIndex = -1

    private val queryListener = object : SearchView.OnQueryTextListener {
        // Main-thread handler used only to hold the pending delayed search, so a new keystroke can
        // cancel it.
        private val handler = Handler(Looper.getMainLooper())

        override fun onQueryTextSubmit(query: String): Boolean = false

        // Debounces typing: each non-empty change drops any pending search and schedules a new one
        // 500 ms later. Typing "sle" quickly therefore runs one search, for "sle". The keyword is
        // still logged on every change. Empty text cancels both the pending post and the view
        // model's search, then returns to the suggestions panel.
        override fun onQueryTextChange(newText: String): Boolean {
            if (newText.isNotEmpty()) {
                handler.removeCallbacksAndMessages(null)
                searchCleared = false
                showProgressView()
                handler.postDelayed({ viewModel.searchTools(newText) }, 500)
                scrollPercentage = 0
                searchText = newText
                trackSearchKeyword(searchText)
            } else {
                handler.removeCallbacksAndMessages(null)
                viewModel.cancelSearch()
                showSuggestions()
            }
            return true
        }
    }

    private val pillAdapterListener : ToolsAdapter.ToolActionListener = object : ToolsAdapter.ToolActionListener {
        // The viewModel check guards against taps that arrive before setUpViewModelAndLiveData has
        // run; the dialog reads the tool selected just before it.
        override fun onItemClicked(cardsItem: PlansModel.Item) {
            if (this@ToolSearchActivity::viewModel.isInitialized) {
                viewModel.selectToolItem(cardsItem)
                ToolDescriptionDialog("TOOL_SEARCH_SCREEN", this).apply {
                    show(supportFragmentManager, "tool_description")
                }
            }
        }

        override fun onToolPackClicked(item: ToolPackModel.ToolPackBaseModel) {
        }

        override fun onCardAction(cardsItem: CardsItem) {}

        // Logs the tap, then branches on lock state. A locked tool whose ToolModel action contains
        // "unlock_reward" and has a confirmation popup only shows that popup. Other locked tools
        // open a sell screen, and unlocked tools play audio or start a chat.
        override fun onItemActionClicked(item: PlansModel.Item, src: String) {

            val params = Bundle()
            params.putString("HAS_ACCESS", if (item.isLocked) "false" else "true")
            params.putInt("LEVEL", item.level)
            ChatApplication.logEventOrDefer(AnalyticsEvent("TL_CLICKED", params), true)

            if (item.isLocked) {
                if (!toolModelData.action.isNullOrEmpty() && toolModelData.action.contains("unlock_reward", false)) {
                    if (toolModelData.confirmationPopup != null) {
                        showConfirmationDialog(toolModelData)
                        return
                    }
                }
            }

            if (item.isLocked) {
                val intent: Intent
                // A sell screen type of "coach" opens ConversionPlans and forwards the type; any
                // other or empty type opens ToolPremiumActivity.
                if (!TextUtils.isEmpty(item.sellScreenType) && item.sellScreenType == "coach") {
                    intent = Intent(this@ToolSearchActivity, ConversionPlans::class.java)
                    intent.putExtra("SELL_SCREEN_TYPE", item.sellScreenType)
                } else
                    intent = Intent(this@ToolSearchActivity, ToolPremiumActivity::class.java)

                val planBundle = Bundle()
                intent.putExtra("SRC_OPEN", "TP_TILE")
                planBundle.putBoolean("CONTINUE_TOOL", true)
                planBundle.putSerializable("ITEM", item)
                intent.putExtras(planBundle)
                // Request code 6600 is matched in onActivityResult, where a REFRESH_TOOLS extra
                // resets the search.
                startActivityForResult(intent, 6600)
            } else {
                // An audio tool with no audioContent does nothing on tap; it neither opens the
                // player nor falls back to chat.
                if (item.isAudioAction) {
                    if (item.audioContent != null) {
                        markToolStarted(item)

                        val intent = Intent(this@ToolSearchActivity, ExoPlayer::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("CONTENT", item.audioContent)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                } else
                    openChatWithTool(item)
            }
        }

        // Toggles a favourite only when the favourite observer is registered and no other toggle
        // is in flight. The toast text is picked from item.favorite as it reads after
        // toggleFavorite returns. The loader shown here is hidden by the markFavLiveData observer.
        override fun onItemLongPressed(item: PlansModel.Item) {
            showProgressView()
            if (this@ToolSearchActivity::viewModel.isInitialized) {
                if (viewModel.markFavLiveData.hasObservers()) {
                    if (!viewModel.isFavInProgress) {
                        viewModel.toggleFavorite(item)
                        val message = if (!item.favorite) TranslationManager.getTranslation(
                            this@ToolSearchActivity,
                            "remove_fav",
                            R.string.remove_fav
                        ) else TranslationManager.getTranslation(
                            this@ToolSearchActivity,
                            "add_fav",
                            R.string.add_fav
                        )
                        Toast.makeText(this@ToolSearchActivity, message, Toast.LENGTH_SHORT).show()

                        logFavoriteEvent(item)
                        resumeBillingFlow()
                    }
                }
            }
        }

        override fun onToolPackSelected(
            model: ToolPackModel.ToolPackBaseModel,
            pState: ToolPackState,
            nPackState: ToolPackState,
            src: String,
            startIndex: Int
        ) {
        }

        override fun onRefreshRequested() {}

        private fun logFavoriteEvent(item: PlansModel.Item) {
            val params = Bundle()
            params.putString("TITLE", item.title)
            params.putString("source", "SEARCH_SCREEN")
            params.putString("STATUS", if (item.favorite) "added" else "removed")

            ChatApplication.logEventOrDefer(AnalyticsEvent("FAV_BTN_CLICKED", params), true)
        }
    }

    /**
     * Logs how far down the results the user has scrolled, but only once scrolling settles and
     * only when a new, higher bucket is reached.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val scrollY = binding.resultsList.computeVerticalScrollOffset()
                val extent = binding.resultsList.computeVerticalScrollExtent()
                val range = binding.resultsList.computeVerticalScrollRange()
                // Scrolled percentage, rounded down to a multiple of 5
                var percentage =
                    (scrollY * 100f / (range - extent) / 5).toInt()
                percentage *= 5
                if (scrollPercentage < percentage) {
                    scrollPercentage = percentage
                    logScrolledResult(percentage)
                }
            }
        }
    }

    private fun highlightMatchingPillDelayed(searchText: String) {
        highlightMatchingPill(searchText)
    }

    private fun preloadSuggestionImages(list: List<PlansModel.Item>) {
        for (item in list)
            ViewStyler.preloadImageSize(binding.topBar.context, 500, 500, item.abstractImage)
    }

    /**
     * position is the list size before the swap. Example: 3 old items and 5 new ones insert
     * positions 3 and 4, then refresh 0 to 2 with the "item_content_changed" payload so those rows
     * rebind their content. Fewer new items remove the surplus rows instead.
     */
    private fun notifyItemsChangedFrom(position: Int) {
        val listSize: Int = toolPackItems.size
        if (position < listSize) {
            adapter.notifyItemRangeInserted(position, toolPackItems.size - position)
        } else if (position > listSize) {
            adapter.notifyItemRangeRemoved(listSize, position - listSize)
        }
        adapter.notifyItemRangeChanged(0, position, "item_content_changed")
        // Jumps back to the top so each new result set starts from its first item.
        binding.resultsList.scrollToPosition(0)
    }

    private fun createChipBackground(context: Context): Drawable {
        // The cast requires pill_background to be a shape drawable; a 3 px outline stroke is added
        // to it.
        return (ContextCompat.getDrawable(context, R.drawable.pill_background) as GradientDrawable).apply {
            setStroke(
                3,
                ContextCompat.getColor(context, R.color.chat_bg_outline)
            )
        }
    }

    private fun setUpViewModelAndLiveData() {
        viewModel = ViewModelProvider(this).get(ToolSearchVM::class.java)

        // item.itemPosition indexes toolPackItems directly, so it must still match the row's place
        // in the current results when the toggle returns.
        viewModel.markFavLiveData.observe(this) { item ->
            hideProgress()
            if (item != null) {
                toolPackItems[item.itemPosition].favorite = item.favorite
                adapter.notifyItemChanged(item.itemPosition, "fav_icon_changed")
            }
        }

        // Non-empty results replace the list and switch to the results panel. The old size is
        // captured before clear() so notifyItemsChangedFrom can work out the inserted or removed
        // range.
        viewModel.searchResultLiveData.observe(this) { items ->
            val hasResults: Boolean = items.isNotEmpty()
            if (hasResults) {
                val positionChanged = toolPackItems.size
                toolPackItems.clear()
                toolPackItems.addAll(items)
                hideProgress()
                preloadSuggestionImages(items)
                notifyItemsChangedFrom(positionChanged)
                binding.resultsList.visibility = VISIBLE
                binding.topBar.visibility = INVISIBLE
                binding.bottomBar.visibility = INVISIBLE
                binding.icon.visibility = INVISIBLE
            } else {
                binding.resultsList.visibility = INVISIBLE
                if (!searchCleared) showEmptyResults()
            }
        }

        viewModel.toolModelLiveData.observe(this) { result ->
            storeToolModel(result)
        }

        // The pills are stored even when null, so highlightMatchingPill stops early until a pill
        // set has arrived.
        viewModel.suggestionPillLiveData.observe(this) { it ->
            it?.let { pills -> populatePills(pills) }
            toolSearchPills = it
        }
    }

    /**
     * A null result is ignored, so the last delivered ToolModel stays in use.
     */
    private fun storeToolModel(result: ToolModel?) {
        if (result != null)
            toolModelData = result
    }

    private fun showProgressView() {
        binding.loader.visibility = VISIBLE
    }

    private fun showConfirmationDialog(item: ToolModel) {
        val displayMetrics = DisplayMetrics()
        // The screen width in pixels is used below to size the dialog 100 px narrower than the
        // screen; for example, 1080 gives 980.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        var width = displayMetrics.widthPixels
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(
            this,
            R.style.RoundedCornersDialog
        )

        val child = LayoutInflater.from(this).inflate(R.layout.confirmation_dialog_layout, null)
        dialogBuilder.setCancelable(true)

        val positive = child.findViewById<TextView>(R.id.positive_button)
        val cancel = child.findViewById<TextView>(R.id.dismiss_button)
        val title = child.findViewById<TextView>(R.id.title)
        val details = child.findViewById<TextView>(R.id.details)

        dialogBuilder.setView(child)
        // Each popup text replaces the layout's default only when it is non-empty. The title view
        // is removed when the popup has no title.
        if(item.confirmationPopup != null) {
            if(item.confirmationPopup.confirm != null && !TextUtils.isEmpty(item.confirmationPopup.confirm.title))
                positive.text = item.confirmationPopup.confirm.title
            if(item.confirmationPopup.deny != null && !TextUtils.isEmpty(item.confirmationPopup.deny.title))
                cancel.text = item.confirmationPopup.deny.title
            if(!TextUtils.isEmpty(item.confirmationPopup.message))
                details.text = item.confirmationPopup.message
            if(!TextUtils.isEmpty(item.confirmationPopup.title))
                title.text = item.confirmationPopup.title
            else
                title.visibility = View.GONE

            // The dialog is created before the listeners are set because both buttons close this
            // exact instance.
            val dialog = dialogBuilder.create()
            positive.setOnClickListener { v -> dismissOnConfirm(dialog, v) }
            cancel.setOnClickListener { v -> dismissOnDeny(dialog, v) }

            dialog.show()
            // Once the dialog is shown, its window gets a rounded white_75 background with a 40 px
            // corner radius and the reduced width.
            if(dialog.window != null){
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = 40f
                shape.setColor(ContextCompat.getColor(this, R.color.white_75))
                shape.setStroke(3, ContextCompat.getColor(this, R.color.white_75))
                dialog.window!!.setBackgroundDrawable(shape)
                dialog.window!!.setLayout(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    private fun dismissOnConfirm(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    private fun dismissOnDeny(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Does nothing when no network is available. Otherwise it marks the chat session as not
     * resumed and opens a new chat triggered by this tool, under request code 432.
     */
    private fun openChatWithTool(item: PlansModel.Item) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val params = Bundle()
            params.putString("TITLE", item.title)
            params.putInt("INDEX", item.itemPosition)
            AnalyticsEvent("SEARCH_TOOL_STARTED", params)
            ChatApplication.logEventByName("SEARCH_TOOL_STARTED")

            ChatFragment.sessionResumed = false
            val intent = Intent(this, WysaChatActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("trigger_tools", item)
            bundle.putBoolean("start-new-chat", true)
            intent.putExtras(bundle)
            startActivityForResult(intent, 432)
            overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    private fun setPillClickListener(suggestionPill: TextView) {
        suggestionPill.setOnClickListener { v -> onPillClicked(v) }
    }

    /**
     * The pill's tag holds its index in chipBar. Putting its text into the search field triggers
     * the SearchView query listener, so a pill tap runs the same debounced search as typing.
     */
    private fun onPillClicked(v: View) {
        clearPillSelection()
        val suggestionPill = v as TextView
        selectedPillIndex = suggestionPill.getTag(R.id.first) as Int
        ViewUtils2.setBackgroundDrawable(R.drawable.pill_sel_background, suggestionPill)
        ViewUtils.setTextColorFromRes(suggestionPill, R.color.toolpack_content_color)
        suggestionPill.setPadding(50, 25, 50, 25)

        val content = suggestionPill.text.toString()
        editText.setText(content)
        editText.setSelection(content.length)

        val logData = Bundle()
        logData.putString("TEXT", content)
        logData.putInt("INDEX", selectedPillIndex)
        ChatApplication.logEvent(AnalyticsEvent("SEARCH_SUG_PILL_CLICKED", logData))
    }

    /**
     * Replaces the SearchView's own clear action. Besides emptying the text, it resets the pill
     * highlight and the view model's results and marks the search as cleared.
     */
    private fun onClearClicked(v: View) {
        searchCleared = true
        clearPillSelection()
        editText.setText("")
        viewModel.clearSearchResults()
        showSuggestions()
        ChatApplication.logEventByName("SEARCH_RESULT_CLEARED")
    }

    private fun setUpRecyclerView() {
        // The adapter wraps toolPackItems itself rather than a copy, which is why the observers
        // mutate that list and then notify.
        adapter = ToolsAdapter(toolPackItems, pillAdapterListener, "")
        layoutController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation)
        binding.resultsList.layoutAnimation = layoutController
        binding.resultsList.adapter = adapter
        binding.resultsList.addOnScrollListener(scrollListener)
    }

    /**
     * Suggestions state: only the top bar with the pills is visible; results, icon and bottom bar
     * are hidden.
     */
    private fun showSuggestions(){
        hideProgress()
        binding.resultsList.visibility = INVISIBLE
        binding.topBar.visibility = VISIBLE
        binding.icon.visibility = INVISIBLE
        binding.bottomBar.visibility = INVISIBLE
   }

    private fun bindEmptyTexts() {
        binding.subtitle.text = TranslationManager.getTranslation(
            this,
            "tools_search_empty_data_title",
            R.string.tools_search_empty_data_title
        )
        binding.counter.text = TranslationManager.getTranslation(
            this,
            "tools_search_empty_data_subtitle",
            R.string.tools_search_empty_data_subtitle
        )
        binding.title.text = TranslationManager.getTranslation(
            this,
            "tool_search_no_data_title",
            R.string.tool_search_no_data_title
        )
        binding.emptyText.text = TranslationManager.getTranslation(
            this,
            "tool_search_no_data_subtitle",
            R.string.tool_search_no_data_subtitle
        )
    }

    private fun populatePills(pillsModel: ToolSearchPills) {
        // Old pills are removed first, so each tag index stays equal to the pill's child index in
        // chipBar, which clearPillSelection and highlightMatchingPill depend on.
        binding.chipBar.removeAllViews()
        val pills = pillsModel.pills
        var suggestionPill: TextView

        if (pills != null) {
            for (i in pills.indices) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(20, 20, 20, 20)

                val context = binding.topBar.context
                suggestionPill = TextView(context).apply {
                    layoutParams = params
                    textSize = 18f
                    setTextColor(ContextCompat.getColor(context, R.color.search_pill_text_color))
                    text = pills[i].displayName
                    background = createChipBackground(context)
                    setPadding(50, 25, 50, 25)
                    setTag(R.id.first, i)
                    setPillClickListener(this)
                }
                binding.chipBar.addView(suggestionPill)
            }
        }
    }

    /**
     * Empty-state texts and the suggestions panel are set before any search can run. The adapter
     * is created here, ahead of the observers that use it.
     */
    private fun setUpSearchView() {
        bindEmptyTexts()
        showSuggestions()
        val searchView = findViewById<SearchView>(R.id.search_view)
        // search_src_text and search_close_btn are the internal ids of the AppCompat SearchView's
        // text field and clear button.
        editText = searchView.findViewById(R.id.search_src_text)
        editText.apply {
            setHintTextColor(ContextCompat.getColor(binding.topBar.context, R.color.hint_color))
            setTextColor(ContextCompat.getColor(binding.topBar.context, R.color.search_pill_text_color))
            textSize = 20f
            setHintTextColor(ContextCompat.getColor(binding.topBar.context, R.color.hint_color))
            hint = TranslationManager.getTranslation(this@ToolSearchActivity, "tools_search_hint", R.string.tools_search_hint)
        }
        (searchView.findViewById(R.id.search_close_btn) as ImageView?)?.apply {
            setOnClickListener(clickListener)
        }
        setUpRecyclerView()
        binding.searchBar.closeButton.setOnClickListener { v -> onCloseClicked(v) }
        searchView.setOnQueryTextListener(queryListener)
    }

    private fun onCloseClicked(v: View) {
        ChatApplication.logEventByName("SEARCH_SCREEN_CLOSED")
        onBackPressed()
    }

    /**
     * The lambda passed to checkNotNull runs only when the child is missing or not a TextView. Its
     * return leaves this function with nothing restyled. selectedPillIndex keeps its value.
     */
    private fun clearPillSelection() {
        if (selectedPillIndex < 0) return

        checkNotNull(binding.chipBar.getChildAt(selectedPillIndex) as? TextView) { return }
            .let {
                it.background.mutate()
                it.background = createChipBackground(it.context)
                ViewUtils.setTextColorFromRes(it, R.color.search_pill_text_color)
                it.setPadding(50, 25, 50, 25)
            }
    }

    /**
     * Empty-results state: only the bottom bar and icon are visible.
     */
    private fun showEmptyResults() {
        hideProgress()
        binding.resultsList.visibility = INVISIBLE
        binding.topBar.visibility = INVISIBLE
        binding.bottomBar.visibility = VISIBLE
        binding.icon.visibility = VISIBLE
    }

    private fun loadInitialData() {
        viewModel.fetchSuggestionPills()
    }

    private fun hideProgress() {
        binding.loader.visibility = INVISIBLE
    }

    private fun logScrolledResult(percentage : Int) {
        val bundle = Bundle()
        bundle.putString("TEXT", searchText)
        bundle.putInt("PERCENTAGE", percentage)
        ChatApplication.logEvent(AnalyticsEvent("SEARCH_RESULT_SCROLLED", bundle))
    }

    private fun trackSearchKeyword(text : String) {
        val bundle = Bundle()
        bundle.putString("TEXT", text)
        ChatApplication.logEvent(AnalyticsEvent("SEARCH_KEYWORD", bundle))
    }

    /**
     * Sends the first button's payload to the server to record the tool start. It needs a
     * non-empty button list whose first entry is a SliderModel.ActionButtons.
     */
    private fun markToolStarted(item: PlansModel.Item) {
        if (!item.buttons.isNullOrEmpty() && item.buttons.get(0) != null) {
            val cb: Callback<ResponseBody> = object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                }
            }

            ApiClient.getInstance().botApiService.markToolStarted((item.buttons.get(0) as SliderModel.ActionButtons).payload).enqueue(cb)
        }
    }

    /**
     * Highlights only the first pill whose display name contains the text, case-insensitively,
     * then stops. For example, "sleep" matches "Better Sleep". The labeled return leaves the
     * function if that pill's view is missing.
     */
    private fun highlightMatchingPill(searchText: String) {
        val pills = toolSearchPills?.pills ?: return
        for (i in pills.indices) {
            val displayName = pills[i].displayName
            if (!TextUtils.isEmpty(displayName) && displayName!!.contains(searchText, ignoreCase = true)) {
                checkNotNull(binding.chipBar.getChildAt(i) as? TextView) { return@highlightMatchingPill }
                    .let {
                        selectedPillIndex = i
                        ViewUtils2.setBackgroundDrawable(R.drawable.pill_sel_background, it)
                        ViewUtils.setTextColorFromRes(it, R.color.toolpack_content_color)
                        it.setPadding(50, 25, 50, 25)
                    }
                return
            }
        }
    }

    /**
     * Pads the root view by the system bar heights, top and bottom, while keeping its side
     * padding.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            systemBarsInsets.top,  // Apply top inset as padding
            view.paddingRight,
            systemBarsInsets.bottom
        )
        return insets  // Don't consume the insets
    }

    private fun setSearchTextInView(searchView : SearchView, searchText: String) {
        searchView.setQuery(searchText, false) // false: the query is not submitted
        editText.setSelection(searchText.length)
    }
    /**
     * Only RESULT_OK results are handled. From the sell screen (6600), a REFRESH_TOOLS extra
     * resets the search to the suggestions state. For any other request code, such as the chat
     * launched with 432, the result is passed back to this screen's caller and the screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                6600 -> {
                    if (data != null && data.extras != null && data.hasExtra("REFRESH_TOOLS")) {
                        clearPillSelection()
                        editText.setText("")
                        viewModel.clearSearchResults()
                        showSuggestions()
                    }
                }

                else -> {
                    setResult(resultCode, data)
                    onBackPressed()
                }
            }
        }
    }

    override fun onBackPressed() {
        ChatApplication.logEventByName("SEARCH_SCREEN_CLOSED")
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content transitions must be requested before setContentView, which is why this window
        // setup comes first. The shared element enters with a 1 s bounds animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().apply {
                requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
                setStatusBarColor(ContextCompat.getColor(this@ToolSearchActivity, R.color.white_75))
                sharedElementEnterTransition = ChangeBounds().apply { duration = 1000 }
                exitTransition = null
                setBackgroundDrawable(ContextCompat.getDrawable(this@ToolSearchActivity, R.color.white_75))
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tool_search)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, w ->
            applyWindowInsets(v, w)
        }
        // setUpSearchView creates the adapter that the observers registered next write to, so this
        // order must be kept.
        setUpSearchView()
        setUpViewModelAndLiveData()
        loadInitialData()

        // An initial query passed in the TEXT extra is put into the SearchView after layout, which
        // fires the normal debounced search. The pill highlight waits 300 ms.
        intent.getStringExtra("TEXT")?.let { searchText ->
            if (searchText.isNotEmpty()) {
                binding.topBar.visibility = INVISIBLE
                val searchView = findViewById<SearchView>(R.id.search_view)
                searchView.post {
                    setSearchTextInView(searchView, searchText)
                }
            }
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    highlightMatchingPillDelayed(searchText)
                },
                300
            )
        }
    }
}

/*
 * Shows an onboarding carousel of slides fetched through SlidesVM, with a call-to-action button
 * below it. onCreate records whether a chat token is stored, and requestData uses that flag to
 * choose between the typed onboarding screen and a screen keyed by a referrer campaign name.
 * Either response goes through showScreenDelayed, which fills the pager and tabs and then binds
 * the button. One Handler runs those delays and the auto-slide loop, and onDestroy clears all of
 * its pending callbacks.
 */
package bot.touchkin.ui.onboarding

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.adapters.SlidesAdapter
import app.databinding.ScrollTabsBaseBinding
import base.wysa.db.ContentPreference
import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.Cta
import bot.touchkin.model.SlidesModel
import bot.touchkin.model.UserModel
import bot.touchkin.storage.ConfigPreferences
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity
import bot.touchkin.ui.onboarding.v2.ActivityAskName
import bot.touchkin.viewmodel.SlidesVM
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ContextActivity : OnboardingBaseActivity() {
    private lateinit var binding: ScrollTabsBaseBinding
    private lateinit var sliderAdapter: SlidesAdapter
    private lateinit var viewModel: SlidesVM
    /**
     * Shared by the reveal delays and the auto-slide loop, so one removeCallbacksAndMessages call
     * in onDestroy stops both.
     */
    private val handler = Handler()
    private var type: String = ""
    private val slides = ArrayList<Any>()
    /**
     * Assigned in onCreate before requestData runs, which the later !! dereferences rely on.
     */
    private var hasChatToken: Boolean? = false
    /**
     * Holds the type of the last screen received; trackScreenSeen reads it for the token event.
     */
    private var lastType: String = ""
    /**
     * Reused for every swipe event, so each page change overwrites the SLIDE value.
     */
    private val slideBundle = Bundle()

    private fun requestData(sliderType: String) {
        if(hasChatToken!!){
            viewModel.getSlides(sliderType).observe(
                this,
                Observer { initialResponse: UserModel.OnboardingScreen? ->
                    if (initialResponse != null) {
                        lastType =  initialResponse.type
                        showScreenDelayed(initialResponse, null)
                        trackScreenSeen()
                    } else {
                        Toast.makeText(this, R.string.err_connect, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            // When the referrer holds an ampersand, only the second segment is kept: "a&b&c" gives
            // "b". An empty referrer is sent as "".
            var campaignName = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER)
            if (TextUtils.isEmpty(campaignName))
                campaignName = ""
            else {
                if (campaignName.contains("&")) {
                    campaignName = campaignName.split("&")[1]
                }
            }
            viewModel.getSlidesDeeplinkScreen(campaignName).observe(
                this,
                Observer { deepLinkResponse: SlidesModel? ->
                    if (deepLinkResponse!=null) {
                        showScreenDelayed(null, deepLinkResponse)
                        lastType = deepLinkResponse.type
                        trackScreenSeen()
                    } else {
                        // On failure this path shows the connect error, whose retry goes back
                        // through retryRequest and repeats the same request.
                        showConnectError(binding.root)
                    }
                })
        }
    }

    private fun startAutoSlide(viewPager: ViewPager2, delayMillis: Long) {
        // Shared by the runnable and the page callback, so manual swipes and auto ticks advance
        // the same counter.
        var currentPosition = 0

        val runnable = object : Runnable {
            override fun run() {
                val itemCount = slides.size
                if (itemCount == 0) return
                // Wraps with the modulo: with 3 slides the ticks visit 0, 1, 2, 0 and so on. An
                // empty list stops the loop, because no further post is made.
                viewPager.setCurrentItem(currentPosition++ % itemCount, true)

                handler.postDelayed(this, delayMillis)
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                slideBundle.putInt("SLIDE",position)
                logEvent2("ONB_CTX_SWIPED",slideBundle)
                // After any page change to p, the next tick goes to p + 1, so auto-sliding
                // continues from wherever the user left off.
                currentPosition = position + 1
            }
        })
        handler.post(runnable)

    }


    private fun showScreenDelayed(
        initialResponse: UserModel.OnboardingScreen?,
        deepLinkResponse: SlidesModel?
    ) {
        // The pager and tabs appear 700 ms after the response, and the button is bound 700 ms
        // after that, 1400 ms in all.
        handler.postDelayed({
            binding!!.tabLayout.visibility = View.VISIBLE
            setupViewPager(initialResponse, deepLinkResponse)

            handler.postDelayed({
                bindCallToAction(initialResponse, deepLinkResponse)
            }, 700)
        }, 700)
    }

    /**
     * Bind the call to action button with the appropriate text and click listener
     */
    private fun bindCallToAction(
        initialResponse: UserModel.OnboardingScreen?,
        deepLinkResponse: SlidesModel?
    ) {
        val ctaBtn = binding!!.titleView
        // Callers pass exactly one non-null response, so the deep-link branch is reached only when
        // initialResponse is null.
        val cta: Cta = if (initialResponse != null) initialResponse.cta else deepLinkResponse!!.cta
        ctaBtn.text = cta.title


        // With a chat token the click routes through the screen's CTA action; otherwise it opens
        // ActivityAskName with no transition animation.
        ctaBtn.setOnClickListener(View.OnClickListener {
            if (initialResponse != null) {
                routeDelayed(null, initialResponse.getCta().getAction(), initialResponse)
            } else {
                val intent = Intent(this@ContextActivity, ActivityAskName::class.java)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        })
        setRoundBackground(ctaBtn)
    }


    /**
     * The token path logs ONB_SCREEN_SEEN with the screen type, and the other path logs the fixed
     * ONB_CTX_SEEN event.
     */
    private fun trackScreenSeen(){
        if(hasChatToken!!){
            val bundle =  Bundle()
            bundle.putString("TYPE",lastType)
            ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent("ONB_SCREEN_SEEN",bundle))
        } else {
            ChatApplication.logEventByName("ONB_CTX_SEEN")
        }
    }

    private fun setupViewPager(
        initialResponse: UserModel.OnboardingScreen?,
        deepLinkResponse: SlidesModel?
    ) {
        // Slides are appended to the shared list, which the auto-slide ticks also read for their
        // item count.
        if (initialResponse != null && initialResponse.slidesList != null) {
            slides.addAll(initialResponse.slidesList)
        } else if (deepLinkResponse != null && deepLinkResponse.sliderList != null) {
            slides.addAll(deepLinkResponse.sliderList)
        }
        sliderAdapter = SlidesAdapter(slides, this)

        val viewPager = binding!!.pager
        viewPager.adapter = sliderAdapter
        // Set OffscreenPageLimit
        viewPager.offscreenPageLimit = 3

        // Enable edge-to-edge peek effect
        viewPager.setClipToPadding(false)
        viewPager.clipChildren = false

        // Start automatic sliding
        startAutoSlide(viewPager, 5000)

        // When this differs from the current page, onPageSelected fires and sets currentPosition
        // to slides.size. The first auto tick runs after this method returns, so it wraps back to
        // slide 0.
        viewPager.setCurrentItem(slides.size-1)

        // The first child of ViewPager2 is its inner RecyclerView; turning off overscroll there
        // removes the edge glow.
        val recyclerView = viewPager.getChildAt(0)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        val tablayout = binding!!.tabLayout
        // The empty configure lambda gives one untitled tab per page, so the TabLayout acts as
        // page indicators.
        TabLayoutMediator(
            tablayout,
            viewPager
        ) { tab: TabLayout.Tab, position: Int -> }.attach()
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(MarginPageTransformer(40))
        // The centred page (position 0) keeps full height, a neighbour at ±1 shrinks to 0.85, and
        // a page halfway between is at 0.925.
        compositePageTransformer.addTransformer(ViewPager2.PageTransformer { page: View, position: Float ->
            val r = 1 - Math.abs(position)
            page.scaleY = 0.85f + r * 0.15f
        })
        viewPager.setPageTransformer(compositePageTransformer)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w = window
            w.setBackgroundDrawableResource(
                if (ChatApplication.isOfflineMode()) R.color.off_bg_color else R.color.white_color
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before setContentView, which is why this runs
            // ahead of the binding.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.setStatusBarColor(
                ContextCompat.getColor(
                    this,
                    if (ChatApplication.isOfflineMode()) R.color.off_bg_color else R.color.white_color
                )
            )
        }
        // Read before requestData, which uses it to pick the token or referrer request.
        hasChatToken =
            ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_context
        )

        viewModel = ViewModelProvider(this).get(
            SlidesVM::class.java
        )
        // Without the extra, type stays "" and that empty value is what gets requested.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type")!!
        }
        requestData(type)
    }

    /**
     * Draws a pink-outlined pill with a 4 px stroke, a transparent fill and an 80 px corner
     * radius.
     */
    fun setRoundBackground(buttonOne: View) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // GradientDrawable.setPadding only exists from API 29 onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shape.setPadding(10, 20, 10, 20)
        }
        shape.setStroke(4, this.resources.getColor(R.color.quest_pink))
        shape.setColor(this.resources.getColor(android.R.color.transparent))
        shape.cornerRadius = 80f
        buttonOne.background = shape
    }

    override fun onDestroy() {
        // Drops every pending post, including the auto-slide loop and any delayed reveal or bind
        // that has not yet run.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun retryRequest() {
        requestData(type)
    }
}

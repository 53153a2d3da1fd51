/*
 * Provides a shared base for card-driven screens: it draws a list of CardsItem entries as tappable
 * views, sends screen analytics, shows a retry snackbar when a connection fails, and routes to the
 * next activity based on a screen type. renderCards inflates one binding per item and stores the
 * item and its 1-based position as view tags. handleCardClick reads those tags back, drops taps
 * that come too close together, hands the item to the caller's ObjectCallback and then logs the
 * submit event. navigateToScreen reads the stored module type, which launchAskName passes on when
 * the sign-up branch goes ahead.
 */
package bot.touchkin.ui.data_migration

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import base.wysa.db.ContentPreference

import bot.touchkin.R
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CardsItem
import bot.touchkin.otp_verification.OtpBaseActivity
import bot.touchkin.storage.TranslationManager
import bot.touchkin.ui.bottombar.NavigationActivity
import bot.touchkin.ui.onboarding.v2.ActivityAskName
import bot.touchkin.ui.settings.PickerActivity
import bot.touchkin.utils.AppUtils
import bot.touchkin.utils.ObjectCallback

import com.google.android.material.snackbar.Snackbar

import auth.session.SessionReset

import app.databinding.IconTextBinding

/**
 * Subclasses supply retryConnection and decide what to do with card taps through the callback they
 * pass to renderCards; all navigation and card styling live here.
 */
abstract class BaseCardActivity : AppCompatActivity() {

    /**
     * Holds the elapsedRealtime value of the last card tap that was accepted. It is shared by
     * every card this activity renders, so a fast tap on a different card is also ignored.
     */
    private var lastClickTime: Long = 0
    /**
     * Filled by navigateToScreen from ContentPreference and read only by launchAskName; it stays
     * empty if the preference key was never stored.
     */
    private var moduleType: String = ""

    /**
     * The snackbar uses LENGTH_INDEFINITE, so it stays on screen until the user presses retry or
     * it is dismissed; retry hands control to the subclass's retryConnection.
     */
    protected fun showConnectError(layout: View) {
        val snackbar = Snackbar.make(layout, TranslationManager.getTranslation(this, "error_connect",
            R.string.error_connect), Snackbar.LENGTH_INDEFINITE)
            .setAction(TranslationManager.getTranslation(this, "retry", R.string.retry)) { onRetryClicked(this, it) }
        snackbar.show()
    }
    /**
     * Called from the snackbar action; each subclass decides how to repeat the failed request.
     */
    protected abstract fun retryConnection()
    /**
     * The tapped view is ignored; only the activity's retryConnection is called.
     */
    private fun onRetryClicked(activity: BaseCardActivity, `it`: View) {
        activity.retryConnection()
    }

    /**
     * Logs ONB_SCREEN_SUBMIT with the card type and its 1-based position, for example type "next"
     * and INDEX 2 for the second card.
     */
    protected fun submitOnboardingStep(type: String?, position: Int) {
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putInt("INDEX", position)
        postEvent("ONB_SCREEN_SUBMIT", bundle)
    }

    /**
     * Wraps the name and bundle in an AnalyticsEvent and passes it to ChatApplication.logEvent;
     * both values may be null.
     */
    protected fun postEvent(
        eventName: String?,
        bundle: Bundle?
    ) {
        ChatApplication.logEvent(AnalyticsUtils.AnalyticsEvent(eventName, bundle))
    }

    /**
     * Chooses the next destination by screenType alone; type is only forwarded as an extra. Most
     * branches clear the task, so the back button will not return here.
     */
    fun navigateToScreen(type: String, screenType: String) {
        // The module type is reloaded only when the key exists; if it does not, the earlier value
        // is kept and launchAskName will pass that value on.
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.MODULE_TYPE)) {
            this.moduleType = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.MODULE_TYPE)
        }
        when (screenType) {
            "settings_screen" -> {
                // Closes this screen and starts nothing new, so the user lands on whatever
                // activity sits below it in the stack.
                finish()
            }
            "instruction_screen" -> {
                val intent = Intent(this, AcknowledgementActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("SCREEN_TYPE", screenType)
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // this screen becomes the only one in the back stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            "acknowledgement_screen" -> {
                val intent = Intent(this, AcknowledgementActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            "credential_screen" -> {
                // This branch sets no flags, so the current activity stays under OtpBaseActivity
                // and back returns to it.
                val intent =
                    Intent(this, OtpBaseActivity::class.java)
                // The extras are filled the other way round from the other branches: "type" gets
                // the screen type and "SCREEN_TYPE" gets the type argument.
                intent.putExtra("type", screenType)
                intent.putExtra("IS_ONBOARDING", false)
                intent.putExtra("SCREEN_TYPE", type)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            "information_screen" -> {
                val intent = Intent(this, InformationActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            "signup_screen" -> {
                // SessionReset decides when the callback runs; its boolean decides whether the
                // ask-name screen is opened at all.
                SessionReset.resetAndNotify(this) { launchAskName(it) }
            }
            "feed" -> {
                // The seen flag is stored before the feed opens, so it is already set when
                // NavigationActivity starts.
                ContentPreference.getInstance()
                    .putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE_SEEN, true)
                val intent = Intent(this, NavigationActivity::class.java)
                intent.putExtra("ONBOARDING", false)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            "dynamic_navigation" -> {
                val intent = Intent(this, PickerActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("IS_MIGRATION", true)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            else -> {
                // Any screenType not listed above, including null-like or misspelled values, opens
                // the first tab of the navigation screen with a fade instead of the no-animation
                // transition used elsewhere.
                val intent = Intent(this, NavigationActivity::class.java)
                intent.putExtra("tab_index", 0)
                intent.putExtra("CHANNEL", "CHAT_ACTION")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }
    /**
     * If the flag is false, nothing starts and the user stays on this screen.
     */
    private fun launchAskName(transitionRequired: Boolean) {
        if(transitionRequired) {
            val intent = Intent(this, ActivityAskName::class.java)
            intent.putExtra("MODULE_TYPE", moduleType)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Rebuilds the container from scratch, one inflated card per item, in list order. When enabled
     * is false the cards use muted backgrounds with black text and get no click listener.
     */
    protected fun renderCards(
        layout: LinearLayout,
        items: List<CardsItem>?,
        onClick: ObjectCallback,
        enabled: Boolean
    ) {
        // Clearing the old views first means a second call replaces the cards instead of adding
        // more; a null list leaves the container empty.
        layout.removeAllViews()
        if(items == null) return
        var i = 0
        while (i < items.size) {
            val item = items[i]
            val card: IconTextBinding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.text_image, layout, false)
            // A non-empty image URL forces the image_url style and overrides whatever style the
            // item came with. The item object itself is changed.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                item.style = "image_url"
            }
            if (!TextUtils.isEmpty(item.style)) {
                val style: String? = item.style
                // A style not named below changes nothing here, so the card keeps the inflated
                // layout's defaults.
                when (style) {
                    "button" -> {
                    card.setVisible(false)
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                    card.label.layoutParams = params
                    // Rounded pixel paddings give about 30dp on the sides and 16dp at the top and
                    // bottom; at density 2.0 that is 60px and 32px.
                    val dp30: Int = AppUtils.dipToPxRounded(30f, this)
                    val dp16: Int = AppUtils.dipToPxRounded(16f, this)
                    card.label.setPadding(dp30, dp16, dp30, dp16)
                    card.container.setBackgroundResource(R.drawable.content_bg_button)
                }
                    "button_border" -> {
                    card.setVisible(false)
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                    card.label.setLayoutParams(params)
                    val dp30: Int = AppUtils.dipToPxRounded(30f, this)
                    val dp16: Int = AppUtils.dipToPxRounded(16f, this)
                    card.label.setPadding(dp30, dp16, dp30, dp16)
                    // Only this group of styles switches its background and elevation on enabled;
                    // the other styles look the same either way apart from the text colour set
                    // below.
                    if (enabled) {
                        card.container.setBackgroundResource(R.drawable.chat_option_background)
                        card.label.setTextColor(
                            ContextCompat.getColor(
                                this@BaseCardActivity,
                                R.color.colorPrimary))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            card.container.setElevation(6f)
                        }
                    } else {
                        card.container.setBackgroundResource(R.drawable.bg_translucent_rounded_corners)
                        card.label.setTextColor(
                            ContextCompat.getColor(
                                this@BaseCardActivity,
                                R.color.black))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            card.container.setElevation(0f)
                        }
                    }
                }
                    "button_filled" -> {
                    card.setVisible(false)
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                    card.label.setLayoutParams(params)
                    val dp30: Int = AppUtils.dipToPxRounded(30f, this)
                    val dp16: Int = AppUtils.dipToPxRounded(16f, this)
                    card.label.setPadding(dp30, dp16, dp30, dp16)
                    if (enabled) {
                        card.container.setBackgroundResource(R.drawable.content_bg_button_enabled)
                        card.label.setTextColor(
                            ContextCompat.getColor(
                                this@BaseCardActivity,
                                R.color.white))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            card.container.setElevation(6f)
                        }
                    } else {
                        card.container.setBackgroundResource(R.drawable.bg_translucent_rounded_corners)
                        card.label.setTextColor(
                            ContextCompat.getColor(
                                this@BaseCardActivity,
                                R.color.black))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            card.container.setElevation(0f)
                        }
                    }
                }
                    "button_rectangle" -> {
                    card.setVisible(false)
                    card.container.setBackgroundResource(R.drawable.drawable_card)
                }
                    "button_filled_blue" -> {
                    card.setVisible(false)
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                    card.label.setLayoutParams(params)
                    // The side padding here is 34dp even though the variable is named dp30.
                    val dp30: Int = AppUtils.dipToPxRounded(34f, this)
                    val dp16: Int = AppUtils.dipToPxRounded(16f, this)
                    card.label.setPadding(dp30, dp16, dp30, dp16)
                    if (enabled) {
                        card.container.setBackgroundResource(R.drawable.content_bg_button_square)
                        card.label.setTextColor(
                            ContextCompat.getColor(
                                this@BaseCardActivity,
                                R.color.white))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            card.container.setElevation(6f)
                        }
                    } else {
                        card.container.setBackgroundResource(R.drawable.bg_translucent_rounded_corners)
                        card.label.setTextColor(
                            ContextCompat.getColor(
                                this@BaseCardActivity,
                                R.color.black))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            card.container.setElevation(0f)
                        }
                    }
                }
                    "plain" -> {
                    // Everything in this style runs only on Lollipop and later, so older devices
                    // keep the default look. The padding values are raw pixels, not dp.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        card.label.setLetterSpacing(0.1f)
                        card.label.setTypeface(Typeface.SANS_SERIF, item.fontStyle)
                        card.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        val params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT)
                        card.label.setLayoutParams(params)
                        card.label.setPadding(16, 10, 16, 10)
                    }
                }
                    "url" -> {
                    card.setVisible(false)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        card.label.setLetterSpacing(0f)
                    }
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                    card.label.setLayoutParams(params)
                    card.container.setBackgroundColor(Color.TRANSPARENT)
                    // The title is changed on the item itself, so the underline tags go with it
                    // into setSecondaryText below.
                    item.title = "<u>" + item.title + "</u>"
                }
                    "down_button" -> {
                    // Hides both the label and the right icon, so only the left icon shows.
                    card.rightIcon.visibility = View.GONE
                    card.label.visibility = View.GONE
                    card.leftIcon.visibility = View.VISIBLE
                }
                    "image_url" -> {
                    // The image URL is passed as the primary text and the label is hidden, so the
                    // title set later is not shown by this label.
                    card.setVisible(true)
                    card.rightIcon.visibility = View.VISIBLE
                    card.container.setBackgroundResource(R.drawable.drawable_card)
                    card.setPrimaryText(item.imageUrl)
                    card.label.visibility = View.GONE
                }
                }
            } else {
                // Items with no style and no image URL get a transparent option background.
                card.container.setBackgroundResource(R.drawable.chat_option_background_transparent)
            }
            // A disabled card always gets black text, even when the item has its own colour. An
            // enabled card uses textColor, which Color.parseColor expects in a form such as
            // "#RRGGBB" and rejects with an IllegalArgumentException otherwise.
            if (!enabled) {
                card.label.setTextColor(ContextCompat.getColor(this@BaseCardActivity, R.color.black))
            } else if (!TextUtils.isEmpty(item.textColor)) {
                card.label.setTextColor(Color.parseColor(item.textColor))
            }
            // This runs after the style switch for every card, so any letter spacing a style set
            // above ends up as 0 on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                card.label.setLetterSpacing(0f)
            }
            card.setSecondaryText(item.title)
            // The item and its 1-based position are stored on the root view so the click handler
            // can read them back; the third card (i = 2) gets position 3.
            card.root.tag = item
            card.root.setTag(R.string.position, i + 1)
            // Disabled cards get no listener, so tapping them does nothing.
            if (enabled) {
                card.root.setOnClickListener { view ->
                    handleCardClick(this, onClick, item, view)
                }
            }
            layout.addView(card.root)
            i++
        }
    }
    private fun handleCardClick(
        activity: BaseCardActivity,
        onClick: ObjectCallback,
        item: CardsItem,
        view: View
    ) {
        // Reads the 1-based position stored by renderCards; the cast assumes that tag was set.
        val position: Int = view.getTag(R.string.position) as Int
        // Ignore repeated taps within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return
        // The time is stored only when a tap is accepted. With taps at 1000, 1300 and 1550 ms, the
        // second is dropped (300 < 500) and the third is accepted because it is measured from
        // 1000.
        lastClickTime = SystemClock.elapsedRealtime()
        // The callback runs before the analytics event is sent, so the submit event is still
        // logged after any navigation the callback starts.
        onClick.onObjectResult(view.tag as CardsItem?)
        activity.submitOnboardingStep(item.type, position)
    }
}

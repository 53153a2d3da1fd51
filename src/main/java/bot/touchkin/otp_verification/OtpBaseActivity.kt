/*
 * Routes the user onward from the OTP verification flow and shows in-app alerts. onCreate sets up
 * the window and then the data-bound layout. After that, callers either pick the next activity
 * with a screen-type string or defer to the base class's delayed routing. showInAppAlert builds a
 * modal dialog from an InAppModel with one or two buttons, whose action strings decide whether to
 * close it or restart NavigationActivity. Several paths clear the task and turn off transition
 * animations, so the next screen replaces this one.
 */
package bot.touchkin.otp_verification

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.adapters.ViewStyler
import app.databinding.ActivityOtpBaseBinding
import app.databinding.TextRowBinding
import auth.session.SessionReset
import base.wysa.db.ContentPreference
import bot.touchkin.R
import bot.touchkin.application.ChatApplication
import bot.touchkin.billing.SubscriptionManager
import bot.touchkin.model.UserModel
import bot.touchkin.ui.bottombar.NavigationActivity
import bot.touchkin.ui.data_migration.AcknowledgementActivity
import bot.touchkin.ui.data_migration.InformationActivity
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity
import bot.touchkin.ui.onboarding.v2.ActivityAskName
import inapp.wysa.InAppModel

class OtpBaseActivity: OnboardingBaseActivity() {

    private lateinit var binding: ActivityOtpBaseBinding

    /**
     * Stays empty until openScreen finds MODULE_TYPE stored, and only the sign-up branch forwards
     * it.
     */
    private var moduleType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, which is why this block comes
        // before setContentView. The status bar colour follows offline mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.statusBarColor = if (ChatApplication.isOfflineMode())
                ContextCompat.getColor(this, R.color.colorPrimaryOffline)
            else
                ContextCompat.getColor(this, R.color.colorPrimary)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_otp_base)
    }

    /**
     * Only delegates to the inherited fadeInView, so the view fades in rather than sliding.
     */
    fun slideUp(view: View) {
        fadeInView(view)
    }

    /**
     * Has no body, so a retry request does nothing on this screen.
     */
    override fun retryRequest() {

    }

    /**
     * Opens the activity named by screenType and passes type along. Any unmatched value, including
     * an empty string, falls through to the main navigation screen.
     */
    fun openScreen(type: String, screenType: String) {
        // Re-read on every call. If the key is absent, the previous value is kept, and that value
        // starts out empty.
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.MODULE_TYPE))
            this.moduleType =
                ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.MODULE_TYPE)

        when (screenType) {
            "acknowledgement_screen" -> {
                // The acknowledgement and instruction branches both open AcknowledgementActivity,
                // and only the SCREEN_TYPE extra differs. Passing 0, 0 afterwards turns off the
                // enter and exit animations.
                val intent = Intent(this, AcknowledgementActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("SCREEN_TYPE", screenType)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }

            "instruction_screen" -> {
                val intent = Intent(this, AcknowledgementActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("SCREEN_TYPE", screenType)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }

            "information_screen" -> {
                val intent = Intent(this, InformationActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("SCREEN_TYPE", screenType)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }

            "signup_screen" -> {
                // Sign-up first resets the session. Navigation runs only when the callback reports
                // success, so after a failed reset this method leaves the user on this screen.
                SessionReset.resetAndNotify(this) { success ->
                    if (success) {
                        val intent = Intent(this, ActivityAskName::class.java)
                        intent.putExtra("MODULE_TYPE", moduleType)
                        // NEW_TASK with CLEAR_TASK makes the name screen the root of a fresh task
                        // and drops this activity and everything beneath it from the back stack.
                        intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                    }
                }
            }

            else -> {
                // Default route: tab 0 of NavigationActivity, tagged with CHANNEL CHAT_ACTION, as
                // the only activity of a new task.
                val intent = Intent(this, NavigationActivity::class.java)
                intent.putExtra("tab_index", 0)
                intent.putExtra("CHANNEL", "CHAT_ACTION")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                // Unlike the other branches, this one cross-fades with the platform fade
                // animations.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

        }
    }

    /**
     * Hands routing to the base class's routeDelayed with a null third argument, then turns off
     * the transition animation.
     */
    fun proceedToScreen(responseModel: UserModel?, nextScreen: String) {
        super.routeDelayed(responseModel, nextScreen, null)
        this.overridePendingTransition(0, 0)
    }

    /**
     * Acts only when the model's type is alert_popup; a null or any other type shows nothing. The
     * title, description, optional image and one or two buttons all come from the model.
     */
    fun showInAppAlert(data: InAppModel) {
        val type: String = data.getType() ?: ""
        if (type == "alert_popup") {
            val displayMetrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val builder2: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertMessageDialogStyle)
            val bind2: TextRowBinding = TextRowBinding.inflate(LayoutInflater.from(this))
            builder2.setView(bind2.getRoot())
            // Not cancellable: the back key and outside taps leave it open, so only a button
            // action can close it or leave the screen.
            builder2.setCancelable(false)


            // A null title leaves the view as the layout defines it, and an empty title hides it.
            if (data.getTitle() != null) {
                bind2.fourthText.text = data.getTitle()
                bind2.fourthText.visibility =
                    if (TextUtils.isEmpty(data.getTitle())) View.GONE else View.VISIBLE
            }

            bind2.secondText.text = data.getDescription() ?: ""

            // The icon is shown only for a non-empty image value; otherwise its visibility stays
            // as inflated.
            if (!TextUtils.isEmpty(data.getImage())) {
                bind2.iconView.visibility = View.VISIBLE
                ViewStyler.loadImage(
                    bind2.iconView,
                    data.getImage()
                )
            }

            val buttons = data.getButtons()
            // Created before the click listeners so their lambdas can capture it and call dismiss.
            val alert: AlertDialog = builder2.create()

            // With exactly two buttons, the second one fills firstText. With any other count,
            // firstText stays as inflated and only buttons[0] gets a listener.
            if (buttons.size == 2) {
                bind2.firstText.visibility = View.VISIBLE
                bind2.firstText.text = buttons[1].getTitle()
                // A null title colour falls back to black. A non-null one must be a string
                // Color.parseColor accepts, such as #RRGGBB, or it throws.
                val secondButtonColor =
                    buttons[1].getStyle().getTitleColor()?.let { Color.parseColor(it) } ?: Color.BLACK
                bind2.firstText.setTextColor(secondButtonColor)
                bind2.firstText.setOnClickListener {
                    val action = buttons[1].getAction()
                    // feed refreshes subscription status and restarts NavigationActivity as a new
                    // task with ONBOARDING false. settings does the same and also adds
                    // IS_MIGRATION true. dismiss and any unrecognised action just close the
                    // dialog.
                    when (action) {
                        "feed" -> {
                            SubscriptionManager.newInstance().fetchSubscriptionStatus()
                            val feedIntent = Intent(this, NavigationActivity::class.java)
                            feedIntent.putExtra("ONBOARDING", false)
                            feedIntent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(feedIntent)
                            overridePendingTransition(0, 0)
                        }

                        "dismiss" -> {
                            alert.dismiss()
                        }

                        "settings" -> {
                            SubscriptionManager.newInstance().fetchSubscriptionStatus()
                            val settingIntent = Intent(this, NavigationActivity::class.java)
                            settingIntent.putExtra("ONBOARDING", false)
                            settingIntent.putExtra("IS_MIGRATION", true)
                            settingIntent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(settingIntent)
                            overridePendingTransition(0, 0)
                        }

                        else -> {
                            alert.dismiss()
                        }
                    }
                }
            }

            // buttons[0] is read unconditionally, so the model must carry at least one button. Its
            // listener uses the same action mapping as the second button.
            bind2.thirdText.text = buttons[0].getTitle()
            val buttonTextColor =
                buttons[0].getStyle().getTitleColor()?.let { Color.parseColor(it) } ?: Color.BLACK
            bind2.thirdText.setTextColor(buttonTextColor)
            bind2.thirdText.setOnClickListener {
                val action = buttons[0].getAction()
                when (action) {
                    "feed" -> {
                        SubscriptionManager.newInstance().fetchSubscriptionStatus()
                        val feedIntent = Intent(this, NavigationActivity::class.java)
                        feedIntent.putExtra("ONBOARDING", false)
                        feedIntent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(feedIntent)
                        overridePendingTransition(0, 0)
                    }

                    "dismiss" -> {
                        alert.dismiss()
                    }

                    "settings" -> {
                        SubscriptionManager.newInstance().fetchSubscriptionStatus()
                        val settingIntent = Intent(this, NavigationActivity::class.java)
                        settingIntent.putExtra("ONBOARDING", false)
                        settingIntent.putExtra("IS_MIGRATION", true)
                        settingIntent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(settingIntent)
                        overridePendingTransition(0, 0)
                    }

                    else -> {
                        alert.dismiss()
                    }
                }
            }

            alert.show()

            if (alert.getWindow() != null) {
                // A rounded rectangle with a 40 px corner radius in the dialog background colour.
                // The 3 px stroke uses that same colour, so it adds no visible border.
                val shape = GradientDrawable()
                shape.setShape(GradientDrawable.RECTANGLE)
                shape.setCornerRadius(40f)
                shape.setColor(
                    ContextCompat.getColor(this, R.color.dialog_background)
                )
                shape.setStroke(3, ContextCompat.getColor(this, R.color.dialog_background))
                alert.getWindow()?.setBackgroundDrawable(shape)
                // The width is the screen width minus 100 px; for example, a 1080 px screen gives
                // a 980 px dialog. The height wraps the content.
                alert.getWindow()!!.setLayout(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

    }

    /**
     * Asks SubscriptionManager to fetch subscription status; nothing here waits for or reads the
     * result.
     */
    fun refreshBilling() {
        SubscriptionManager.newInstance().fetchSubscriptionStatus()
    }

}

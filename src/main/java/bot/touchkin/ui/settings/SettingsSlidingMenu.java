/*
 * Attaches a right-side SlidingMenu to a BillingBaseActivity and drives a SettingsScreen presenter
 * bound to the menu view. setupMenu must run before toggle, showSection, reloadMenu,
 * pausePresenter or resumePresenter, because it creates the presenter that all of them use.
 */
package bot.touchkin.ui.settings;

import app.base.BillingBaseActivity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.ViewUtils2;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SettingsSlidingMenu extends SlidingMenu {
    private SettingsScreen menuPresenter;

    BillingBaseActivity baseActivity;
    public SettingsSlidingMenu(Context context) {
        super(context);
        // The context must be a BillingBaseActivity. Other contexts fail this cast at
        // construction.
        baseActivity = (BillingBaseActivity) context;
    }

    private void onMenuClicked (View v) {
        this.toggle();
    }
    /**
     * The analytics events and the switch sync run only when isMenuShowing() is true after super.toggle().
     */
    @Override public void toggle () {
       super.toggle();
        if (isMenuShowing()) {
            ChatApplication.trackEvent("DRAWER_OPENED");
            ChatApplication.trackEvent("SETTINGS_OPENED");

            menuPresenter.syncGenAiSwitch();

        }
    }

    public SettingsSlidingMenu setupMenu (SettingsScreen.SettingsListener settingsListener) {
        // Start configuration.
        setMode(SlidingMenu.RIGHT);
        setMenu(R.layout.sliding_menu_main);
        // With TOUCHMODE_NONE, swipes over the content cannot open the menu, so it has to be
        // opened from code such as toggle or showSection.
        setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        attachToActivity(baseActivity, SlidingMenu.SLIDING_CONTENT);

        View v = this.getMenu();

        ViewUtils2.tintViewTree(v, ContextCompat.getColor(getContext(), R.color.white));

        menuPresenter = new SettingsScreen();

        menuPresenter.bindView(v, baseActivity);
        menuPresenter.setListener(settingsListener);

        ((ImageView) v.findViewById(R.id.close)).setOnClickListener(this::onMenuClicked);

        return this;
    }

    /**
     * These delegate to the presenter's lock methods and, like the other calls, need setupMenu
     * first.
     */
    public void pausePresenter () { menuPresenter.clearSystemLock(); }

    public void resumePresenter () { menuPresenter.enableSystemLock(); }

    public void showSection(String page) {
        // Calls super.toggle() directly, which skips the override's tracking events and switch sync.
        super.toggle();
        menuPresenter.onNavigateTo(page);
    }

    public void reloadMenu() {
        menuPresenter.showResetHelper();
    }
}

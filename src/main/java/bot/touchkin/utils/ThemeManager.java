/*
 * Lazily created singleton whose public fields hold resource ids, not resolved colours, for the
 * current look. Callers read them after getInstance and resolve them themselves, as ViewTinter
 * does with accentColor. The first look follows AppCompatDelegate's default night mode. nextTheme
 * only swaps the ids, so views already styled keep the old look until they read the fields again.
 */
package bot.touchkin.utils;

import androidx.appcompat.app.AppCompatDelegate;

import bot.touchkin.R;

/**
 * Holds the resources of the current day or night look: status bar, toolbar, tabs, accent,
 * backgrounds and placeholder. nextTheme() switches between the two looks.
 */
public final class ThemeManager {

    private static ThemeManager instance;

    private boolean day;

    public int statusBarColor;
    public int toolbarBg;
    public int toggleIcon;
    public int tabColor;
    public int backgroundRes;
    public int backgroundColor;
    public int accentColor;
    public int activeColor;
    public int inactiveColor;
    public int inactiveTextColor;
    public int placeholderRes;

    private ThemeManager() {
        // Only MODE_NIGHT_YES starts in night; every other mode, including follow-system, starts
        // as day.
        applyTheme(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public boolean isDay() {
        return day;
    }

    public void nextTheme() {
        applyTheme(!day);
    }

    private void applyTheme(boolean dayTheme) {
        // day and every field are set together, so isDay matches the ids set here.
        day = dayTheme;
        if (dayTheme) {
            statusBarColor = R.color.status_bar_color;
            toolbarBg = R.drawable.day_trans_bg;
            toggleIcon = R.drawable.ic_night_mode;
            tabColor = R.color.day_bar_color;
            backgroundRes = R.drawable.day_trans_bg;
            backgroundColor = R.color.app_background;
            accentColor = R.color.accent;
            activeColor = R.color.colorPrimary;
            inactiveColor = R.color.grey;
            inactiveTextColor = R.color.appneutraltextcolor;
            placeholderRes = R.drawable.chat_screen_bg_light;
        } else {
            statusBarColor = R.color.bg_night;
            toolbarBg = R.drawable.night_grad;
            toggleIcon = R.drawable.ic_day_mode;
            tabColor = R.color.dark_theme;
            backgroundRes = R.drawable.night_grad;
            backgroundColor = R.color.bg_night;
            accentColor = R.color.accentCyan;
            activeColor = R.color.white;
            inactiveColor = R.color.silver;
            inactiveTextColor = R.color.white_75;
            placeholderRes = R.drawable.night_grad;
        }
    }
}

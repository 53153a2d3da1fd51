// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu:library), which is not served here. It
// moves the activity's content into itself and lays a menu, inflated from a layout, over the left or
// right part of it; toggle() shows or hides the menu. There are no swipe gestures, so the touch mode
// is only kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout content;
    private View menu;
    private int mode = LEFT;
    private int touchModeAbove;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Any value is kept, and anything but RIGHT means left, unlike the library, which throws for
     * an unknown mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) {
            menu.setLayoutParams(menuLayoutParams());
        }
    }

    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        menu.setVisibility(menuShowing ? VISIBLE : GONE);
        addView(menu, menuLayoutParams());
    }

    public View getMenu() {
        return menu;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** Moves the activity's content view under this menu (only SLIDING_CONTENT is supported). */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored, where the library throws for styles other than SLIDING_WINDOW or
        // SLIDING_CONTENT.
        ViewGroup host = activity.findViewById(android.R.id.content);
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            content.addView(child);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        // The menu shows or hides at once, where the library slides it.
        menuShowing = !menuShowing;
        if (menu != null) {
            menu.setVisibility(menuShowing ? VISIBLE : GONE);
            if (menuShowing) {
                menu.bringToFront();
            }
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    private LayoutParams menuLayoutParams() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.addRule(mode == RIGHT ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        return params;
    }
}

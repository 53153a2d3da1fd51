/*
 * Extends WebView with a page-type string and a static check on a URL. Whoever opens a page sets
 * the type, and callers decide with canClose whether that page may close its screen.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view. It remembers which kind of page it shows (the token type the page was
 * opened with, e.g. "bot" or "coach"); canClose tells whether a page may close the screen that
 * shows it.
 */
public class CustomWebView extends WebView {

    /**
     * Null until setType is called, and nothing in this class reads it, so the meaning of its
     * values belongs to the callers.
     */
    private String type;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Only a page loaded over https may close its screen from script.
     */
    public static boolean canClose(String url) {
        return !TextUtils.isEmpty(url) && url.trim().toLowerCase(java.util.Locale.ROOT).startsWith("https://");
    }
}

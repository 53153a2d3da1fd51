/*
 * A Glide URL whose cache key is the file name guessed from the URL rather than the full URL, so
 * URLs with the same file name share one cache entry. Spaces and %20 become +.
 */
package bot.touchkin.utils;

import android.webkit.URLUtil;

import app.binding.adapters.ViewStyler;

public class UrlFileNameProvider extends com.bumptech.glide.load.model.GlideUrl {

    public UrlFileNameProvider(String url){
        super(ViewStyler.upgradeToHttps(url));
    }

    @Override
    public String getCacheKey() {
        return URLUtil.guessFileName(toStringUrl(),null,null).replace(" ","+").replace("%20","+");
    }
}

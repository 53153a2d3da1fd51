package bot.touchkin.utils;

import android.webkit.URLUtil;

import app.binding.adapters.ViewStyler;

public class UrlFileNameProvider extends z1.i_2 {

    /**
     * The URL is upgraded to https before the parent class sees it.
     */
    public UrlFileNameProvider(String url){
        super(ViewStyler.upgradeToHttps(url));
    }

    @Override
    public String c() {
        // Spaces, raw or %20-encoded, become '+', so "my song.mp3" becomes "my+song.mp3".
        return URLUtil.guessFileName(h(),null,null).replace(" ","+").replace("%20","+");
    }
}

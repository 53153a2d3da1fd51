package bot.touchkin.utils;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PreImageView extends AppCompatImageView {

    public PreImageView(Context context) {
        super(context);
        loadImage();
    }

    public PreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadImage();
    }

    public PreImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadImage();
    }

    /**
     * Every constructor loads the theme placeholder, so an XML source is replaced once Glide
     * finishes. Integer.valueOf makes Glide treat the value as a resource id. DATA caches the
     * original data on disk, and the memory cache stays enabled.
     */
    public void loadImage(){
        Glide.with(getContext())
                .load(Integer.valueOf(ThemeManager.getInstance().placeholderRes))
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .into(this);
    }

}

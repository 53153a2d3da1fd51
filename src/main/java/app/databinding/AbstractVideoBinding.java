/*
 * Holds the views of a video tile: a thumbnail, control and overlay layouts, a duration label, an
 * ExoPlayer PlayerView, a loading ProgressBar, error and retry layouts, and an auto-resizing
 * message text. The class declares no bindable variables, so the public final fields are all it
 * offers. A subclass passes the found views to the protected constructor once ViewDataBinding is
 * initialised.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractVideoBinding extends ViewDataBinding {
    public final android.widget.ImageView thumbnailImage;
    public final android.widget.LinearLayout controlsLayout;
    public final android.widget.LinearLayout overlayLayout;
    public final android.widget.TextView durationText;
    /**
     * A PlayerView renders the Player attached to it. This class only keeps the reference and
     * attaches no player itself.
     */
    public final com.google.android.exoplayer2.ui.PlayerView playerView;
    public final android.widget.ProgressBar loadingBar;
    public final android.widget.LinearLayout errorLayout;
    public final android.widget.LinearLayout retryLayout;
    public final bot.touchkin.utils.AutoResizeTextView messageText;

  protected AbstractVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView thumbnailImage,
        android.widget.LinearLayout controlsLayout,
        android.widget.LinearLayout overlayLayout,
        android.widget.TextView durationText,
        com.google.android.exoplayer2.ui.PlayerView playerView,
        android.widget.ProgressBar loadingBar,
        android.widget.LinearLayout errorLayout,
        android.widget.LinearLayout retryLayout,
        bot.touchkin.utils.AutoResizeTextView messageText
    ) {
        // The base ViewDataBinding state is set up first, and then the nine views are stored in
        // parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.controlsLayout = controlsLayout;
        this.overlayLayout = overlayLayout;
        this.durationText = durationText;
        this.playerView = playerView;
        this.loadingBar = loadingBar;
        this.errorLayout = errorLayout;
        this.retryLayout = retryLayout;
        this.messageText = messageText;
    }

}

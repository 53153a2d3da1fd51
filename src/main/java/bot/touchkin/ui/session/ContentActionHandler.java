/*
 * Routes taps on chat content in a saved session to the matching viewer. Direct video streams open
 * in the activity's video screen, and video-site links open in the standalone player or a
 * full-screen view. Image links open in an image dialog, and anything else is played as a video
 * with an optional subtitle. onContentClicked classifies each item by substrings of its value and
 * hands video-site links to onOpenScreen. Every action goes through the SavedChatActivity passed
 * in, whose fragment manager hosts the dialogs.
 */
package bot.touchkin.ui.session;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.adapters.NoOpCallbacks;

import bot.touchkin.R;
import bot.touchkin.model.Content;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.StreamUtils;

import com.google.android.youtube.player.YouTubeInitializationResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContentActionHandler extends NoOpCallbacks {

    private final SavedChatActivity activity;

    ContentActionHandler(SavedChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Despite its name, this shows the image dialog for the given URL, with the content's source
     * label and source link.
     */
    private void openInBrowser(String data, Content content) {
        AppUtils.showImageDialog(
                activity.getSupportFragmentManager(),
                data,
                content.getSrc(),
                content.getSrcUrl()
        );
    }

    /**
     * Posts to the UI thread so the dialog is shown there, whichever thread delivers the resolved
     * private image URL.
     */
    private void openContentOnUiThread(Content content, String urlOrKey) {
        activity.runOnUiThread(() -> openInBrowser(urlOrKey, content));
    }

    @Override
    public void onOpenScreen(String uri, String publishedAt, boolean defaultRedirect) {
        // Direct .mp4 files, and .m3u8 playlists not on the video site, play in the app's own
        // video screen; publishedAt is passed where openVideo expects a subtitle URL.
        if (uri.contains(".mp4") || (uri.contains(".m3u8") && !uri.contains("youtube"))) {
            SavedChatActivity.openVideoFromActivity(activity, uri, publishedAt);
            return;
        }

        // Extracts the video id that follows watch?v=, /videos/ or embed/, stopping at #, & or ?;
        // for example watch?v=abc123&t=5 yields abc123. With no match, nothing opens.
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(uri);

        if (matcher.find()) {
            String videoId = matcher.group();
            // Without a working player service, the link falls back to the full-screen view.
            if (com.google.android.youtube.player.YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity).equals(YouTubeInitializationResult.SUCCESS)) {
                Intent intent = com.google.android.youtube.player.YouTubeStandalonePlayer.createVideoIntent(activity, activity.getResources().getString(R.string.googleApiKey), videoId);
                activity.startActivity(intent);
                return;
            }
            AppUtils.showFullScreenImage(uri, activity.getSupportFragmentManager(), true);
        }
    }

    @Override
    public void onWarning(String url) {
        AppUtils.showFullScreenImage(url, activity.getSupportFragmentManager(), true);
    }

    @Override
    public void onContentClicked(Content item, View view) {
        String urlOrKey = item.getValue();
        if (TextUtils.isEmpty(urlOrKey)) {
            return;
        }

        // Thumbnail links on img.youtube.com are excluded here so they fall through to the image
        // branch.
        if (urlOrKey.contains("youtube") && !urlOrKey.contains("img.youtube.com")) {
            onOpenScreen(urlOrKey, item.getSubTitle(), false);
        } else if (urlOrKey.contains(".jpg") || urlOrKey.contains(".jpeg") || urlOrKey.contains(".png") || urlOrKey.contains(".gif")) {
            // Private images need their value resolved by a request first; the callback's object
            // is cast to the URL that is then shown.
            if (item.isPrivateImg()) {
                StreamUtils.makeApiCall(
                        item.getValue(),
                        callbackObject -> openContentOnUiThread(
                                item,
                                (String) callbackObject
                        )
                );
            } else {
                AppUtils.showImageDialog(activity.getSupportFragmentManager(), urlOrKey, item.getSrc(), item.getSrcUrl());
            }
        } else {
            // An empty subtitle is turned into null so that openVideo leaves out the subtitle
            // extra.
            String subTitle = null;
            if (!TextUtils.isEmpty(item.getSubTitle())) {
                subTitle = item.getSubTitle();
            }
            SavedChatActivity.openVideoFromActivity(
                    activity,
                    urlOrKey,
                    subTitle
            );
        }
    }
}

/*
 * Wraps the review client behind static helpers. requestReview asks for review data, launches the
 * flow with it, and falls back to openStore when either step fails. launch and showFallbackFlow
 * both just call openStore, which tries the market link first and the web store link second.
 */
package bot.touchkin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import review.ReviewClient;
import review.ReviewClientFactory;
import review.ReviewData;

/**
 * Asks for a rating with the in-app review flow and opens the app's store page when that flow
 * cannot run, or when the user is asked to update the app.
 */
public final class InAppReviewHelper {

    /**
     * Both prefixes are completed with the app's own package name.
     */
    static final String MARKET_URI = "market://details?id=";
    static final String STORE_WEB_URI = "https://play.google.com/store/apps/details?id=";

    private InAppReviewHelper() {
    }

    /**
     * Runs the in-app review flow; a failed request or flow opens the store page instead.
     */
    public static void requestReview(Activity activity) {
        if (activity == null) {
            return;
        }
        ReviewClient client = ReviewClientFactory.create(activity);
        // The listener runs once the request completes; a failed request goes straight to the
        // store page.
        client.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The task result is cast to ReviewData. Only a launch failure is handled, so a
                // flow that completes without a review opens nothing.
                client.launchReviewFlow(activity, (ReviewData) task.getResult())
                        .addOnFailureListener(e -> showFallbackFlow(activity));
            } else {
                showFallbackFlow(activity);
            }
        });
    }

    /** Opens the store page where the app can be updated. */
    public static void launch(Activity activity) {
        openStore(activity);
    }

    /** Used when the in-app review cannot be shown: the user rates on the store page. */
    public static void showFallbackFlow(Activity activity) {
        openStore(activity);
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void openStore(Activity activity) {
        // Skipped for a null or finishing activity, since the review callbacks can arrive after
        // the screen has begun closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URI + packageName)));
            } catch (ActivityNotFoundException ignored) {
                Logger.log("InAppReviewHelper", "no app can open the store page");
            }
        }
    }
}

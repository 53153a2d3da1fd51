/*
 * A review request yields a Task of ReviewData. That data must be passed to launchReviewFlow
 * together with the activity that shows the flow.
 */
package review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Core's ReviewManager (com.google.android.play:review is not served):
 * requests a review token from the Play Store and launches the in-app review flow with it.
 */
public interface ReviewClient {

    Task<ReviewData> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewData reviewData);
}

/*
 * create always returns a client whose two calls return Tasks that have already failed with
 * IllegalStateException. Success listeners never run, and failure or completion listeners are
 * called without waiting. The inner class is private, so callers only see the ReviewClient
 * interface.
 */
package review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Core's ReviewManagerFactory (com.google.android.play:review is not served).
 * Without the Play Store's review service every request fails, as the real client does on a
 * device without Play services, so callers take their fallback path.
 */
public final class ReviewClientFactory {

    private ReviewClientFactory() {
    }

    public static ReviewClient create(Context context) {
        return new UnavailableReviewClient();
    }

    private static final class UnavailableReviewClient implements ReviewClient {

        @Override
        public Task<ReviewData> requestReviewFlow() {
            // Tasks.forException builds a completed, failed Task without scheduling any work.
            return Tasks.forException(new IllegalStateException("Play Store review service unavailable"));
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewData reviewData) {
            return Tasks.forException(new IllegalStateException("Play Store review service unavailable"));
        }
    }
}

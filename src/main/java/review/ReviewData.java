package review;

/**
 * Stand-in for Play Core's ReviewInfo (com.google.android.play:review is not served): the token
 * a review request returns and the review flow is launched with.
 */
public final class ReviewData {
}

/*
 * A listener with two outcomes: the found purchases as a JSONArray, or the cancellation of the
 * query.
 */
package bot.touchkin.ui;

import org.json.JSONArray;

/**
 * Receives the purchases found by a purchase query as a JSON array, or that the query was
 * cancelled.
 */
public interface JsonCallback {
    void onPurchases(JSONArray array);

    void onCancelled();
}

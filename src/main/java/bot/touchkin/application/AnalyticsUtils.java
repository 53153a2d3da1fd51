/*
 * Builds Android Bundle parameter sets for analytics events and pairs an event name with such a
 * bundle. Each static builder returns a new Bundle with fixed upper-case keys. An AnalyticsEvent
 * keeps the name and bundle it was given and can render that bundle as a JSON string.
 */
package bot.touchkin.application;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsUtils {
    /**
     * Returns the literal text "true" or "false", so stored values match what Boolean.toString
     * would give.
     */
    public static String boolToString(boolean b) {
        if (b) return "true";
        return "false";
    }

    public static class AnalyticsEvent {
        private final String name;
        private final Bundle params;

        public AnalyticsEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public static Bundle buildIndexBundle(String key, int tabIndex) {
            Bundle bundle = new Bundle();
            // Upper-cases with the default locale, so a null key throws NullPointerException
            // before the bundle is returned.
            bundle.putString("TYPE", key.toUpperCase());
            bundle.putInt("INDEX", tabIndex);
            return bundle;
        }

        public static Bundle buildPercentageBundle(int pageNumber, float scrollPercentage) {
            Bundle bundle = new Bundle();
            bundle.putInt("PAGE_NUMBER", pageNumber);
            bundle.putFloat("PERCENTAGE", scrollPercentage);
            return bundle;
        }

        public static Bundle buildSourceBundle(String source) {
            Bundle bundle = new Bundle();
            bundle.putString("SOURCE", source);
            return bundle;
        }

        public static Bundle buildLengthBundle(String name, int length) {
            Bundle bundle = new Bundle();
            // A null or empty name is stored as "" instead of throwing, which makes this builder
            // more lenient than the other TYPE builders. A non-empty name such as "mood" becomes
            // "MOOD".
            bundle.putString("TYPE", !TextUtils.isEmpty(name) ? name.toUpperCase(Locale.getDefault()) : "");
            bundle.putInt("LENGTH", length);
            return bundle;
        }

        public static Bundle buildPurchaseBundle(String value, String productOrigin, String productId) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", productOrigin.toUpperCase());
            bundle.putString("CURRENCY", productId);
            bundle.putString("PRODUCT_ID", value);
            return bundle;
        }

        public static Bundle buildPurchaseChannelBundle(String origin, String productId, String channel, String productId1) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", origin.toUpperCase());
            bundle.putString("CURRENCY", productId);
            bundle.putString("CHANNEL", channel.toUpperCase());
            bundle.putString("PRODUCT_ID", productId1);
            return bundle;
        }

        public static Bundle buildGroupBundle(String value) {
            Bundle bundle = new Bundle();
            bundle.putString("GROUP", value);
            return bundle;
        }


        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return params;
        }

        /**
         * Copies every bundle entry into one flat JSON object. If a key's value makes
         * JSONException fire, that key is silently dropped and the rest are still written. For
         * example, TYPE "TAB" with INDEX 2 gives {"TYPE":"TAB","INDEX":2}, though the key order
         * may vary.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            for (String key : params.keySet()) {
                try {
                    obj.put(key, params.get(key));
                } catch (JSONException e) {
                }
            }
            return obj.toString();
        }

    }
}

/*
 * Wraps a session summary read from JSON: a calendar list, a nested string map under
 * "calendar_payload", and summaries keyed by string, each a list of journey items. SessionSummary
 * creates its summaries map and calendar list on demand, so callers can add to them before any
 * JSON value exists.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JourneyModel implements Serializable {
    @Expose
    @SerializedName("session_summary")
    private SessionSummary sessionSummary;

    public SessionSummary getSessionSummary() {
        return sessionSummary;
    }

    public void setSessionSummary(SessionSummary sessionSummary) {
        this.sessionSummary = sessionSummary;
    }

    public static class SessionSummary implements Serializable {
        @Expose
        @SerializedName("calendar_payload")
        private Map<String, Map<String, String>> stringObjectMap;

        @Expose
        @SerializedName("summaries")
        private ConcurrentHashMap<String, List<JourneyItemModel>> summaries;

        @Expose
        @SerializedName("calendar")
        private List<String> calendar = null;

        /**
         * Creates the map even when nothing is then stored. A null key or list is skipped because
         * ConcurrentHashMap rejects nulls with a NullPointerException, and a repeated key replaces
         * the earlier list.
         */
        public void addSummary(String key, List<JourneyItemModel> itemsList) {
            if (summaries == null) {
                summaries = new ConcurrentHashMap<>();
            }

            if (key != null && itemsList != null) {
                summaries.put(key, itemsList);
            }
        }

        /**
         * Stores the new empty list it creates, so items a caller adds to the result stay in this
         * summary.
         */
        public List<String> getCalendar() {
            if (calendar == null) {
                calendar = new ArrayList<>();
            }
            return calendar;
        }

        public Map<String, Map<String, String>> getStringObjectMap() {
            return stringObjectMap;
        }

        public ConcurrentHashMap<String, List<JourneyItemModel>> getSummaries() {
            return summaries;
        }

        public void setCalendar(List<String> calendar) {
            this.calendar = calendar;
        }

        public void setSummaries(ConcurrentHashMap<String, List<JourneyItemModel>> summaries) {
            this.summaries = summaries;
        }
    }
}

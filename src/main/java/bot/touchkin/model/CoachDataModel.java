/*
 * Holds a list of DataItem entries along with an id, a sent time and a timestamp. addData merges
 * incoming items, and getCleanData drops items that share an id and sorts the rest by timestamp.
 * Both rewrite the data list in place, so anyone else holding that list sees the change.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

public class CoachDataModel implements Serializable {

    @SerializedName("previousUrl")
    private String previousUrl;

    @SerializedName("sentAt")
    private String sentAt;

    @SerializedName("id")
    private String id;

    @SerializedName("timestamp")
    long timestamp;

    @SerializedName("unread")
    private int unread = 0;

    @SerializedName("data")
    private List<DataItem> data = new ArrayList<>();

    /**
     * Orders items by their timestamp fields, oldest first. It compares rather than subtracts, so
     * large long values cannot overflow the result.
     */
    private static int compareByTimestamp(DataItem o1, DataItem o2) {
        return o1.timestamp < o2.timestamp ? -1 : o1.timestamp == o2.timestamp ? 0 : 1;

    }

    /**
     * Appends the new items, then removes duplicates through a HashSet. Duplicates are judged by
     * DataItem's equals and hashCode, and the resulting order follows the set's iteration rather
     * than arrival. getCleanData restores timestamp order.
     */
    public void addData(List<DataItem> dataItem) {
        data.addAll(dataItem);
        Set<DataItem> distinctValue = new HashSet<>();
        distinctValue.addAll(data);
        data.clear();
        data.addAll(distinctValue);
    }


    /**
     * Keeps one item per id. A later item with the same id replaces the stored value, while
     * LinkedHashMap keeps that id's first position. The stable sort then orders the items by
     * timestamp. Example: A(id 1, t 5), B(id 2, t 3), C(id 1, t 9) become B then C.
     */
    public List<DataItem> getCleanData() {
        if (data != null) {
            Map<String, DataItem> cleanData = new LinkedHashMap<>();
            for (int i = 0; i < data.size(); i++) {
                cleanData.put(data.get(i).getId(), data.get(i));
            }

            data.clear();
            data.addAll(cleanData.values());

            Collections.sort(data, (o1, o2) -> {
                return compareByTimestamp(o1, o2);
            });

            return data;
        } else {
            return new ArrayList<>();
        }
    }

    public List<DataItem> getData() {
        return data;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /**
     * A linear search that returns the first index whose id equals the argument, or -1 when none
     * does. Each item's getId() must be non-null.
     */
    public int getIndexByProperty(String id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public String getPreviousUrl() {
        return previousUrl;
    }

    public String getSentAt() {
        return sentAt;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }

    public void setTimeStamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimeStamp() {
        return timestamp;
    }
}

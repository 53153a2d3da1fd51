/*
 * Holds a header, a show flag and a list of PlansModel.Item entries, which Gson reads from header,
 * show and data. The show flag is false when its key is absent, and items stays null when data is
 * missing.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StressShield implements Serializable {

    @SerializedName("header")
    String header;

    @SerializedName("show")
    boolean show;

    @SerializedName("data")
    List<PlansModel.Item> items;

    public String getHeader() {
        return header;
    }

    public List<PlansModel.Item> getItems() {
        return items;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setItems(List<PlansModel.Item> items) {
        this.items = items;
    }

    public boolean show() {
        return show;
    }
}

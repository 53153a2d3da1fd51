package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;

import r5.c_2;

public class StressShield implements Serializable {

    @c_2("header")
    String header;

    @c_2("show")
    boolean show;

    /**
     * Items reuse PlansModel.Item, and the list stays null until set.
     */
    @c_2("data")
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

    /**
     * Accessor for show, named show() rather than isShow. It reads false when unset because show
     * is primitive.
     */
    public boolean show() {
        return show;
    }
}

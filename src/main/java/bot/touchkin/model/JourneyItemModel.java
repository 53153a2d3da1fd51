/*
 * Adds a list of cards to BaseModel's fields; Gson builds each card as a plain BaseModel, the
 * declared element type, unless a custom adapter is registered.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JourneyItemModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("cards")
    private List<BaseModel> cards;

    public List<BaseModel> getCards() {
        return cards;
    }

    public void setCards(List<BaseModel> cards) {
        this.cards = cards;
    }
}

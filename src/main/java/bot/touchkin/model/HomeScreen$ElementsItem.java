package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Section of cards in home screen
 *
 * @property cards list of the card items
 * @property hasMoreCards boolean property if more card is available or not
 * @property moreCards details about more card items {@link CardsItem}
 * @property title header title of the section
 */
public class HomeScreen$ElementsItem implements Serializable {
   @SerializedName("cards")
   private List<CardsItem> cards;
   /**
    * Read from JSON rather than derived from moreCards, so the two are set independently.
    */
   @SerializedName("has_more_cards")
   boolean hasMoreCards;
   @SerializedName("more_cards")
   List<CardsItem> moreCards;
   @SerializedName("title")
   private String title;

   public List<CardsItem> getCards() {
      return cards;
   }

   /**
    * Returns the same field as getTitle. setHeaderTitle and setTitle both write it.
    */
   public String getHeaderTitle() {
      return title;
   }

   public List<CardsItem> getMoreCards() {
      return moreCards;
   }

   public String getTitle() {
      return title;
   }

   public boolean isHasMoreCards() {
      return hasMoreCards;
   }

   public void setCards(List<CardsItem> cards) {
      this.cards = cards;
   }

   public void setHasMoreCards(boolean hasMoreCards) {
      this.hasMoreCards = hasMoreCards;
   }

   public void setHeaderTitle(String title){
      this.title = title;
   }

   public void setMoreCards(List<CardsItem> moreCards) {
      this.moreCards = moreCards;
   }

   public void setTitle(String title) {
      this.title = title;
   }
}

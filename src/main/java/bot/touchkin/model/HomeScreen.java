/*
 * Container of the nested Gson models that make up the home feed. Data holds the section list, the
 * for-now list, the top banner, the nickname and a banner flag. ElementsItem groups CardsItem
 * cards into titled sections, and ForNow groups ButtonOption entries, which are CardsItem cards
 * with two extra keys. HomeScreen itself has no fields. Every getter hands back the stored
 * reference and every setter stores the given one, so lists are shared with callers rather than
 * copied.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The home feed reply: its data, sections of cards and "for now" options.
 */
public class HomeScreen implements Serializable {

    /**
     * A CardsItem with extra "content" and "section" JSON keys.
     */
    public static class ButtonOption extends CardsItem implements Serializable {
        @Expose
        @SerializedName("content")
        private String content;
        /**
         * section has no getter; it still goes out and comes back through Gson or Java
         * serialization like any other field.
         */
        @Expose
        @SerializedName("section")
        private String section;

        public String getContent() {
            return content;
        }

        /**
         * Overrides only to delegate to CardsItem, so it behaves exactly like the inherited
         * getter.
         */
        @Override
        public String getElementId() {
            return super.getElementId();
        }

        /**
         * Boxes the inherited crown flag, so premium and crown are the same value.
         */
        public Boolean getPremium(){
            // Autoboxes a primitive, so the result is never null.
            return super.isCrown();
        }

        /**
         * content is the only field this subclass lets callers write.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Home screen payload. JSON keys "for_now", "referral_banner", "nickname" and "top_banner" map to
     * differently named fields. The lists are null when their key is absent.
     */
    public static class Data implements Serializable {

       @SerializedName("elements")
       private List<ElementsItem> elements;
       @SerializedName("for_now")
       private List<ForNow> forNow;
       /**
        * A primitive, so a missing referral_banner gives false.
        */
       @SerializedName("referral_banner")
       private boolean referralBanner;
       @SerializedName("nickname")
       private String nickName;
       @SerializedName("top_banner")
       private FeedBanner feedBanner;

       /**
        * Returns the live list, so changes made through it alter this Data.
        */
       public List<ElementsItem> getElements() {
          return elements;
       }

       /**
        * Null when top_banner is absent; a present banner's String fields may each still be null.
        */
       public FeedBanner getFeedBanner() {
          return feedBanner;
       }

       public List<ForNow> getForNow() {
          return forNow;
       }

       /**
        * nickName has no setter in this class.
        */
       public String getNickName() {
          return nickName;
       }

       public boolean isReferralBanner() {
          return referralBanner;
       }

       /**
        * Replaces the whole list by reference; the caller's list is stored as is, not copied.
        */
       public void setElements(List<ElementsItem> elements) {
          this.elements = elements;
       }

       public void setForNow(List<ForNow> forNow) {
          this.forNow = forNow;
       }

       public void setReferralBanner(boolean referralBanner) {
          this.referralBanner = referralBanner;
       }

       /**
        * Top banner. Here cta is a plain string, unlike the models that use a Cta object.
        */
       public static class FeedBanner implements Serializable{

          @SerializedName("action")
          private String action;
          @SerializedName("cta")
          private String cta;
          @SerializedName("message")
          private String message;

          public String getAction() {
             return action;
          }

          public String getCta() {
             return cta;
          }

          public String getMessage() {
             return message;
          }

          public void setAction(String action) {
             this.action = action;
          }

          public void setCta(String cta) {
             this.cta = cta;
          }

          public void setMessage(String message) {
             this.message = message;
          }
       }
    }

    /**
     * Section of cards in home screen
     *
     * @property cards list of the card items
     * @property hasMoreCards boolean property if more card is available or not
     * @property moreCards details about more card items {@link CardsItem}
     * @property title header title of the section
     */
    public static class ElementsItem implements Serializable {
       /**
        * Null, not an empty list, when cards is absent; callers must check before iterating.
        */
       @SerializedName("cards")
       private List<CardsItem> cards;
       /**
        * Read from JSON rather than derived from moreCards, so the two are set independently.
        */
       @SerializedName("has_more_cards")
       boolean hasMoreCards;
       /**
        * May be null or empty even when hasMoreCards is true.
        */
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

    /**
     * For Now Item
     * @property title title of the option
     * @property buttonOptions details about every button hence {@link ButtonOption}
     */
    public static class ForNow implements Serializable {
       @Expose
       @SerializedName("title")
       private String title;
       /**
        * The JSON key "cards" is parsed into ButtonOption, the CardsItem subclass, rather than plain
        * CardsItem.
        */
       @Expose
       @SerializedName("cards")
       private List<ButtonOption> buttonOptions;

       public List<ButtonOption> getButtonOptions() {
          return buttonOptions;
       }

       public String getTitle() {
          return title;
       }

       /**
        * Stores the caller's list by reference, so later changes to it show through
        * getButtonOptions.
        */
       public void setButtonOptions(List<ButtonOption> buttonOptions) {
          this.buttonOptions = buttonOptions;
       }

       public void setTitle(String title) {
          this.title = title;
       }
    }
}

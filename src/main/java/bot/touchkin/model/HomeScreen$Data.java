package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Home screen payload. JSON keys "for_now", "referral_banner", "nickname" and "top_banner" map to
 * differently named fields. The lists are null when their key is absent.
 */
public class HomeScreen$Data implements Serializable {

   @SerializedName("elements")
   private List<HomeScreen$ElementsItem> elements;
   @SerializedName("for_now")
   private List<HomeScreen$ForNow> forNow;
   @SerializedName("referral_banner")
   private boolean referralBanner;
   @SerializedName("nickname")
   private String nickName;
   @SerializedName("top_banner")
   private FeedBanner feedBanner;

   public List<HomeScreen$ElementsItem> getElements() {
      return elements;
   }

   public FeedBanner getFeedBanner() {
      return feedBanner;
   }

   public List<HomeScreen$ForNow> getForNow() {
      return forNow;
   }

   public String getNickName() {
      return nickName;
   }

   public boolean isReferralBanner() {
      return referralBanner;
   }

   public void setElements(List<HomeScreen$ElementsItem> elements) {
      this.elements = elements;
   }

   public void setForNow(List<HomeScreen$ForNow> forNow) {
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

package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * For Now Item
 * @property title title of the option
 * @property buttonOptions details about every button hence {@link HomeScreen$ButtonOption}
 */
public class HomeScreen$ForNow implements Serializable {
   @Expose
   @SerializedName("title")
   private String title;
   /**
    * The JSON key "cards" is parsed into ButtonOption, the CardsItem subclass, rather than plain
    * CardsItem.
    */
   @Expose
   @SerializedName("cards")
   private List<HomeScreen$ButtonOption> buttonOptions;

   public List<HomeScreen$ButtonOption> getButtonOptions() {
      return buttonOptions;
   }

   public String getTitle() {
      return title;
   }

   public void setButtonOptions(List<HomeScreen$ButtonOption> buttonOptions) {
      this.buttonOptions = buttonOptions;
   }

   public void setTitle(String title) {
      this.title = title;
   }
}

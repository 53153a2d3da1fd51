/*
 * Describes one day option as Gson reads it: the letter and text to display, whether it can be
 * picked, and whether it is picked. Setters let callers change any of these after parsing, for
 * example to toggle selected.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayModel implements Serializable {
   @Expose
   @SerializedName("displayLetter")
   String displayLetter;
   @Expose
   @SerializedName("displayText")
   String displayText;
   @Expose
   @SerializedName("enabled")
   boolean enabled;
   /**
    * Boxed so a missing "selected" key stays null rather than false; setSelected always stores a
    * non-null value.
    */
   @Expose
   @SerializedName("selected")
   Boolean selected;
   @Expose
   @SerializedName("text")
   String text;

   public String getDisplayLetter() {
      return displayLetter;
   }

   public String getDisplayText() {
      return displayText;
   }

   public boolean getEnabled() {
      return enabled;
   }

   /**
    * Unboxes selected. A missing (null) value reads as false.
    */
   public boolean getSelected() {
      return selected != null && selected;
   }

   public String getText() {
      return text;
   }

   public void setDisplayLetter(String displayLetter) {
      this.displayLetter = displayLetter;
   }

   public void setDisplayText(String displayText) {
      this.displayText = displayText;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void setText(String text) {
      this.text = text;
   }

}

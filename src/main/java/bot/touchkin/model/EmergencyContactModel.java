/*
 * Models a contact form read from JSON: a title, a banner, a call-to-action and a list of Details.
 * Each Details describes one input with its type, validation regex, mandatory flag and error text.
 * Choice inputs carry CountryCode options, and setters store the chosen entries in selectedOption
 * or selectedOptions. Only details, value, regex, errorText and the selection fields are writable,
 * so a form can be filled in place while its layout stays as parsed.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EmergencyContactModel implements Serializable {

   @Expose
   @SerializedName("cta")
   Cta cta;
   @Expose
   @SerializedName("banner")
   Banner banner;
   @Expose
   @SerializedName("title")
   String title;
   @Expose
   @SerializedName("details")
   List<Details> details;

   public Banner getBanner() {
      return banner;
   }

   public Cta getCta() {
      return cta;
   }

   public List<Details> getDetails() {
      return details;
   }

   public String getTitle() {
      return title;
   }

   public void setDetails(List<Details> details) {
      this.details = details;
   }

   /**
    * Banner text and image, read-only after parsing; the image comes from the JSON key "icon_url".
    */
   public static class Banner implements Serializable {

      @Expose
      @SerializedName("text")
      String text;
      @Expose
      @SerializedName("icon_url")
      String imageUrl;

      public String getImageUrl() {
         return imageUrl;
      }

      public String getText() {
         return text;
      }

   }

   /**
    * One selectable option. elementId, value, name and title identify and label it, and name,
    * title, value and imageUrl can be rewritten after parsing.
    */
   public static class CountryCode implements Serializable {

      @Expose
      @SerializedName("elementId")
      String elementId;
      @Expose
      @SerializedName("imageUrl")
      String imageUrl;
      @Expose
      @SerializedName("name")
      String name;
      @Expose
      @SerializedName("shortname")
      String shortName;
      @Expose
      @SerializedName("title")
      String title;
      @Expose
      @SerializedName("value")
      String value;

      public String getElementId() {
         return elementId;
      }

      /**
       * @return first space-separated part of name
       */
      public String getFormattedIcon() {
         // Splits on a single space and takes element 0: "AB Cd" gives "AB", a name without spaces
         // comes back whole, and a leading space gives "". A null name throws
         // NullPointerException.
         return name.split(" ")[0];
      }

      public String getImageUrl() {
         return imageUrl;
      }

      public String getName() {
         return name;
      }

      public void setImageUrl(String imageUrl) {
         this.imageUrl = imageUrl;
      }

      public void setName(String name) {
         this.name = name;
      }

      public String getShortName() {
         return shortName;
      }

      public String getTitle() {
         return title;
      }

      public void setTitle(String title) {
         this.title = title;
      }

      public String getValue() {
         return value;
      }

      public void setValue(String value) {
         this.value = value;
      }
   }

   /**
    * One form input. options lists the choices, while selectedOption holds a single pick and
    * selectedOptions holds several; selectionType is passed through from the JSON alongside them.
    */
   public static class Details implements Serializable {
      @Expose
      @SerializedName("elementId")
      String elementId;
      @Expose
      @SerializedName("title")
      String title;
      @Expose
      @SerializedName("type")
      String type;
      /**
       * regex and errorText are stored as given and have setters so they can be replaced after
       * parsing. No method in this class checks a value against them.
       */
      @Expose
      @SerializedName("regex")
      String regex;
      @Expose
      @SerializedName("value")
      String value;
      @Expose
      @SerializedName("mandatory")
      boolean mandatory;
      @Expose
      @SerializedName("errorText")
      String errorText;
      @Expose
      @SerializedName("options")
      List<CountryCode> options;
      @Expose
      @SerializedName("selectedOptions")
      List<CountryCode> selectedOptions;
      @Expose
      @SerializedName("inputType")
      String inputType;
      @Expose
      @SerializedName("placeholder")
      String placeHolder;
      @Expose
      @SerializedName("host_type")
      String host;
      @Expose
      @SerializedName("token_type")
      String tokenType;
      @Expose
      @SerializedName("url")
      String url;
      @Expose
      @SerializedName("selection_type")
      String selectionType;
      @Expose
      @SerializedName("selectedOption")
      CountryCode selectedOption;
      /**
       * Primitive, so a missing "selected" key reads as false.
       */
      @Expose
      @SerializedName("selected")
      boolean selected;

      public String getElementId() {
         return elementId;
      }

      public String getErrorText() {
         return errorText;
      }

      public String getHost() {
         return host;
      }

      public String getInputType() {
         return inputType;
      }

      public List<CountryCode> getOptions() {
         return options;
      }

      public String getPlaceHolder() {
         return placeHolder;
      }

      public String getRegex() {
         return regex;
      }

      public CountryCode getSelectedOption() {
         return selectedOption;
      }

      public List<CountryCode> getSelectedOptions() {
         return selectedOptions;
      }

      public String getSelectionType() {
         return selectionType;
      }

      public String getTitle() {
         return title;
      }

      public String getTokenType() {
         return tokenType;
      }

      public String getType() {
         return type;
      }

      public String getUrl() {
         return url;
      }

      public String getValue() {
         return value;
      }

      public boolean isMandatory() {
         return mandatory;
      }

      public boolean isSelected() {
         return selected;
      }

      public void setErrorText(String errorText) {
         this.errorText = errorText;
      }

      public void setRegex(String regex) {
         this.regex = regex;
      }

      public void setSelected(boolean selected) {
         this.selected = selected;
      }

      public void setSelectedOption(CountryCode selectedOption) {
         this.selectedOption = selectedOption;
      }

      public void setSelectedOptions(List<CountryCode> selectedOptions) {
         this.selectedOptions = selectedOptions;
      }

      public void setValue(String value) {
         this.value = value;
      }
   }

}

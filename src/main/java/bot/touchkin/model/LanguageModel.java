/*
 * Gson model of a typed list of language options, each with a title, a value and a selected flag
 * that the caller can change.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The languages the app offers, as the language picker lists them.
 */
public class LanguageModel implements Serializable {

    @Expose
    @SerializedName("type")
    String type;
    /**
     * The JSON key options maps to languageOptionsList, which is null when the key is absent.
     */
    @Expose
    @SerializedName("options")
    List<LanguageOptions> languageOptionsList;

    public String getType() {
        return type;
    }

    public List<LanguageOptions> getLanguageOptionsList() {
        return languageOptionsList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setLanguageOptionsList(List<LanguageOptions> languageOptionsList) {
        this.languageOptionsList = languageOptionsList;
    }

    /**
     * One language entry; every field has a setter, so a caller can build entries without parsing.
     */
    public static class LanguageOptions implements Serializable {
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("value")
        String value;
        /**
         * A primitive, so a missing key gives false; nothing here stops several entries from being
         * selected at once.
         */
        @Expose
        @SerializedName("selected")
        boolean selected;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

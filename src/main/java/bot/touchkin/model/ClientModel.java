/*
 * Holds a language, URL and variant read from the lang, url and variant keys. The class has no
 * setters, so its values come from deserialization.
 */
package bot.touchkin.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ClientModel implements Serializable {
    @SerializedName("lang")
    String language;

    @SerializedName("url")
    String url;

    @SerializedName("variant")
    String variant;

    public String getLanguage() {
        return language;
    }

    public String getUrl() {
        return url;
    }

    public String getVariant() {
        return variant;
    }
}

package bot.touchkin.model;

import java.io.Serializable;

import serialization.JsonField;

/**
 * The fields are populated through the JSON mapping only, since the class provides no setters.
 */
public class ClientModel implements Serializable {
    @JsonField("lang")
    String language;

    @JsonField("url")
    String url;

    @JsonField("variant")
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

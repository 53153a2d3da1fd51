package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A CardsItem with extra "content" and "section" JSON keys.
 */
public class HomeScreen$ButtonOption extends CardsItem implements Serializable {
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("section")
    private String section;

    public String getContent() {
        return content;
    }

    @Override
    public String getElementId() {
        return super.getElementId();
    }

    /**
     * Boxes the inherited crown flag, so premium and crown are the same value.
     */
    public Boolean getPremium(){
        return super.isCrown();
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds an image URL, a content description and a questionId. Gson maps each to the JSON key of
 * the same name, and each can be read or written through its accessors.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageMetaData implements Serializable {

    @Expose
    @SerializedName("contentDescription")
    private String contentDescription;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("questionId")
    private String questionId;

    public String getContentDescription() {
        return contentDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

}

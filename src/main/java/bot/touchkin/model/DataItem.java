/*
 * Holds one chat message as Gson maps it from JSON, along with unmapped fields that track its
 * display state. Time strings are derived on demand from sentAt with Joda-Time. getTime and
 * getParsedTime share the parsedTime field as a cache, so resetParsedTime matters when switching
 * between them. Identity comes from id alone: equals and hashCode both read it, so id should be
 * set before items go into hash-based collections. The nested Document and Steps types carry
 * attached files and follow-up actions, and getJsonObject builds the outgoing form of a message.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class DataItem implements Serializable {
    private String filePath;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    private boolean mNotSend;
    @Expose
    @SerializedName("senderId")
    private String senderId;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("senderType")
    private String senderType;
    /**
     * timestamp is public and also has getTimeStamp and setTimeStamp, so it can be written from
     * outside without the setter.
     */
    @Expose
    @SerializedName("timestamp")
    public long timestamp;
    String time;
    boolean coach;
    @Expose
    @SerializedName("deleted")
    private boolean deleted;
    @Expose
    @SerializedName("read")
    private boolean isRead;
    @Expose
    @SerializedName("starred")
    private boolean isStarred;
    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("steps")
    List<Steps> nextSteps;
    /**
     * The JSON key "content" fills item, while the attached file list comes from "fileContent"
     * into the content field below; getContent and getItem follow the field names, not the keys.
     */
    @Expose
    @SerializedName("content")
    PlansModel.Item item;
    @Expose
    @SerializedName("fileContent")
    List<Document> content;
    @Expose
    @SerializedName("buttons")
    private List<CardsItem.Buttons> buttons;
    @Expose
    @SerializedName("disableCoachMessaging")
    private boolean disableCoachMessaging;
    @Expose
    @SerializedName("card_data")
    private CardsItem cardsItem;
    private boolean isRetryVisible;
    boolean isProgressBarVisible;
    @Expose
    @SerializedName("sentAt")
    private String sentAt;
    @Expose
    @SerializedName("automated")
    boolean automated;
    @Expose
    @SerializedName("animate")
    private boolean animate;
    @Expose
    @SerializedName("parsedTime")
    private String parsedTime;
    boolean isLocal;
    boolean selected;

    /**
     * Setter for the animate flag under a verb name; isAnimate reads the same field.
     */
    public void animate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public boolean equals(Object obj) {
        // Items are equal when their ids match ignoring case. This item's id must be non-null,
        // while a null id on the other item simply compares unequal. Any non-DataItem, including
        // null, gives false.
        if (obj instanceof DataItem) {
            DataItem item = (DataItem) obj;
            return this.id.equalsIgnoreCase(item.id);
        }
        return false;
    }

    public List<CardsItem.Buttons> getButtons() {
        return buttons;
    }

    public CardsItem getCardsItem() {
        return cardsItem;
    }

    public List<Document> getContent() {
        return content;
    }

    /**
     * Formats sentAt as a two-digit day, a two-digit month and the year, separated by slashes. Any
     * parse failure is swallowed and yields "". The local variable shadows the field, so the
     * parsedTime cache is left untouched.
     */
    public String getDateFormattedTime() {
        String parsedTime = "";
        try {
            DateTime dateTime = new DateTime(this.getSentAt());
            parsedTime = dateTime.toString("dd/MM/YYYY");
        } catch (Exception e) {
        }
        return parsedTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public PlansModel.Item getItem() {
        return item;
    }

    /**
     * @return the message object
     */
    public JSONObject getJsonObject() throws JSONException {
        // Keys are user, message and type, where type carries senderType, not the type field. With
        // org.json a null value removes the key, so an absent field is left out of the object.
        JSONObject object = new JSONObject();
        object.put("user", user);
        object.put("message", message);
        object.put("type", senderType);
        return object;
    }

    public String getMessage() {
        return message;
    }

    public List<Steps> getNextSteps() {
        return nextSteps;
    }

    /**
     * @return the parsed sentAt time
     */
    public String getParsedTime() {
        // Computes the "MMM dd, hh:mm a" string only while parsedTime is null or empty, then keeps
        // it; a failed parse leaves the field as it was. getTime overwrites the same field, so
        // after getTime this returns the time-only string until resetParsedTime clears it.
        if (TextUtils.isEmpty(parsedTime))
            try {
                DateTime dateTime = new DateTime(this.getSentAt());
                parsedTime = dateTime.toString("MMM dd, hh:mm a");
            } catch (Exception e) {
            }
        return parsedTime;
    }

    public String getScaleType() {
        return scaleType;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderType() {
        return senderType;
    }

    public String getSentAt() {
        return sentAt;
    }

    /**
     * Reformats sentAt as "hh:mm a" on every call and stores it in parsedTime before returning; on
     * a parse failure it returns whatever parsedTime already held.
     */
    public String getTime() {
        try {
            DateTime dateTime = new DateTime(this.getSentAt());
            parsedTime = dateTime.toString("hh:mm a");
        } catch (Exception ignored) {
        }
        return parsedTime;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isAnimate() {
        return animate;
    }

    public boolean isAutomated() {
        return automated;
    }

    /**
     * @return true if the sender type is coach
     */
    public boolean isCoach() {
        // Requires a non-null senderType; case is ignored, so "Coach" and "COACH" both count.
        return getSenderType().equalsIgnoreCase("coach");
    }

    public boolean isDisableCoachMessaging() {
        return disableCoachMessaging;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isNotSend() {
        return mNotSend;
    }

    public boolean isProgressBarVisible() {
        return isProgressBarVisible;
    }

    public boolean isRetryVisible() {
        return isRetryVisible;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isStarred() {
        return isStarred;
    }

    /**
     * Setting the cache to "" makes the next getParsedTime recompute from sentAt, which is needed
     * after setSentAt or after getTime has replaced the cached value.
     */
    public void resetParsedTime() {
        parsedTime = "";
    }

    public void setContent(List<Document> content) {
        this.content = content;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setItem(PlansModel.Item item) {
        this.item = item;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextSteps(List<Steps> nextSteps) {
        this.nextSteps = nextSteps;
    }

    public void setNotSend(boolean isNotSend) {
        this.mNotSend = isNotSend;
    }

    public void setProgressBarVisible(boolean progressBarVisible) {
        isProgressBarVisible = progressBarVisible;
    }

    public void setRetryVisible(boolean retryVisible) {
        isRetryVisible = retryVisible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSenderType(String senderType){
        this.senderType = senderType;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }

    public void setStarred(boolean starred) {
        this.isStarred = starred;
    }

    public void setTimeStamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * getJsonObject sends user, and getScaleType reads scaleType.
     */
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("scaleType")
    private String scaleType;

    /**
     * File attached to a message, read-only once Gson fills it; available is a boxed Boolean, so
     * isAvailable returns null when the key is absent.
     */
    public static class Document implements Serializable{
        @Expose
        @SerializedName("fileName")
        private String docName;

        @Expose
        @SerializedName("fileType")
        private String docType;

        @Expose
        @SerializedName("fileID")
        private String docUri;

        @Expose
        @SerializedName("available")
        private Boolean available;

        @Expose
        @SerializedName("iconURL")
        private String imageUrl;

        public String getDocName() {
            return docName;
        }

        public String getDocType() {
            return docType;
        }

        public String getDocUri() {
            return docUri;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Boolean isAvailable() {
            return available;
        }
    }

    /**
     * Follow-up step shown with a message. Only action and mSource can be changed after parsing,
     * and mSource has no JSON key.
     */
    public static class Steps implements Serializable{

        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("iconUrl")
        private String iconUrl;
        @Expose
        @SerializedName("action")
        private String action;
        @Expose
        @SerializedName("cta")
        private Cta cta;
        @Expose
        @SerializedName("iconState")
        private String iconState;
        @Expose
        @SerializedName("underline")
        private boolean underline;
        @Expose
        @SerializedName("highlighted")
        private boolean highlighted;
        private String mSource;

        public String getAction() {
            return action;
        }

        public Cta getCta() {
            return cta;
        }

        /**
         * A null or empty iconState comes back as "", so callers can compare it without a null
         * check.
         */
        public String getIconState() {
            return TextUtils.isEmpty(iconState) ?"":iconState;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getText() {
            return text;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public boolean isUnderline() {
            return underline;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * Wraps text in HTML underline tags, so "Next" becomes "<u>Next</u>"; a null text is
         * concatenated as the word null.
         */
        public String underlinedText() {
            String underline = "<u>";
            String closeUnderline = "</u>";
            return underline + this.text + closeUnderline;
        }

        public String getmSource() {
            return mSource;
        }

        public void setmSource(String mSource) {
            this.mSource = mSource;
        }
    }
}

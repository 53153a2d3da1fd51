/*
 * Models a tool pack listing parsed by Gson: an optional banner, a titled list of packs and a
 * footer card. ToolBanner holds the banner texts, expiry data and a sell-screen type. Each
 * ToolPackBaseModel describes one pack with its id, texts, areas, background, keywords, card type,
 * action, payload and uri. The toString overrides nest, so logging the outer model prints the
 * banner and every pack through their own toString, with null fields shown as null.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToolPackModel implements Serializable {

    /**
     * Filled from tool_banner; it stays null when the response has no banner.
     */
    @Expose
    @SerializedName(value = "tool_banner")
    ToolBanner item;

    /**
     * Packs read from packs. This is null, not empty, when the key is missing, so callers
     * iterating getModelList must check for null.
     */
    @Expose
    @SerializedName(value = "packs")
    List<ToolPackBaseModel> modelList;

    @Expose
    @SerializedName(value = "title")
    String title;

    /**
     * The JSON key footer maps to this CardsItem, which is read through getFooter.
     */
    @Expose
    @SerializedName(value = "footer")
    CardsItem cardItems;

    public ToolBanner getItem() {
        return item;
    }

    public List<ToolPackBaseModel> getModelList() {
        return modelList;
    }

    public String getTitle() {
        return title;
    }

    public CardsItem getFooter() {
        return cardItems;
    }

    public void setItem(ToolBanner item) {
        this.item = item;
    }

    public void setModelList(List<ToolPackBaseModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * String concatenation turns null fields into the text null, and nested objects print through
     * their own toString. For example, a null title and no banner give title='null', item=null.
     */
    @Override
    public String toString() {
        return "ToolPackModel{" +
                "title='" + title + '\'' +
                ", item=" + item +
                ", modelList=" + modelList +
                ", footer=" + cardItems +
                '}';
    }

    /**
     * Banner data for the pack listing. Every value is kept as a string, so expiryTime is passed
     * on unparsed and its format is left to the caller.
     */
    public static class ToolBanner implements Serializable {

        @Expose
        @SerializedName(value = "title")
        String title;
        @Expose
        @SerializedName(value = "subtitle")
        String subtitle;
        @Expose
        @SerializedName(value = "cta")
        String cta;
        @Expose
        @SerializedName(value = "expiry_time")
        String expiryTime;
        @Expose
        @SerializedName(value = "expiry_text")
        String expiryText;

        /**
         * Only the JSON sets this value: unlike the other banner fields, it has a getter but no
         * setter.
         */
        @Expose
        @SerializedName(value = "sellScreenType")
        String sellScreenType;
        public String getCta() {
            return cta;
        }
        public String getExpiryTime() {
            return expiryTime;
        }
        public String getSubtitle() {
            return subtitle;
        }
        public String getTitle() {
            return title;
        }

        public String getExpiryText() {
            return expiryText;
        }

        public String getSellScreenType() {
            return sellScreenType;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }
        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
        public void setTitle(String title) {
            this.title = title;
        }

        public void setExpiryText(String expiryText) {
            this.expiryText = expiryText;
        }

        @Override
        public String toString() {
            return "ToolBanner{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", cta='" + cta + '\'' +
                    ", expiryTime='" + expiryTime + '\'' +
                    ", expiryText='" + expiryText + '\'' +
                    ", sellScreenType='" + sellScreenType + '\'' +
                    '}';
        }
    }

    public static class ToolPackBaseModel implements Serializable {

        @Expose
        @SerializedName(value = "toolpackId")
        String toolPackId;

        @Expose
        @SerializedName(value = "title")
        String title;

        @Expose
        @SerializedName(value = "subtitle")
        String subtitle;

        @Expose
        @SerializedName(value = "tag")
        String tag;

        /**
         * Areas arrive as a list of strings; the field is null when the key is absent.
         */
        @Expose
        @SerializedName(value = "area")
        List<String> area;

        @Expose
        @SerializedName(value = "background")
        CardsItem.Background background;

        @Expose
        @SerializedName(value = "backgroundImageUrl")
        String backgroundImageUrl;

        @SerializedName(value = "keyword")
        String[] keyWords;

        @Expose
        @SerializedName(value = "cardType")
        String cardType;

        @Expose
        @SerializedName(value = "action")
        String action;

        /**
         * A free-form object map. Under Gson's default settings, nested objects become maps,
         * arrays become lists and numbers become Double, so callers must cast values to match.
         */
        @Expose
        @SerializedName(value = "payload")
        Map<String, Object> payload;

        @Expose
        @SerializedName(value = "uri")
        String uri;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getAction() {
            return action;
        }

        public List<String> getArea() {
            return area;
        }

        public CardsItem.Background getBackground() {
            return background;
        }

        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }

        public String getCardType() {
            return cardType;
        }

        public String[] getKeyWords() {
            return keyWords;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getToolPackId() {
            return toolPackId;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setBackground(CardsItem.Background background) {
            this.background = background;
        }

        public void setBackgroundImageUrl(String backgroundImageUrl) {
            this.backgroundImageUrl = backgroundImageUrl;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setKeyWords(String[] keyWords) {
            this.keyWords = keyWords;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToolPackId(String toolPackId) {
            this.toolPackId = toolPackId;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        /**
         * keyWords is joined with a comma and a space, so {"calm","sleep"} prints keyWords=calm,
         * sleep, and a null array prints null. payload is left out of the output.
         */
        @Override
        public String toString() {
            return "ToolPackBaseModel{" +
                    "toolPackId='" + toolPackId + '\'' +
                    ", title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", tag='" + tag + '\'' +
                    ", area=" + area +
                    ", background=" + background +
                    ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                    ", keyWords=" + (keyWords != null ? String.join(", ", keyWords) : null) +
                    ", cardType='" + cardType + '\'' +
                    ", action='" + action + '\'' +
                    ", uri='" + uri + '\'' +
                    '}';
        }
    }
}

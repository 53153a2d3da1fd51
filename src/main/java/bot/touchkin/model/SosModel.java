/*
 * Models a support listing made of a header block, a list of resources and a list of helplines,
 * where each entry is a SosContent, all mapped by Gson from JSON. A SosContent holds display text
 * plus optional action data, and can nest further SosContent entries through multipleActions,
 * which forms a tree. No list is initialised here, so a response without resources or helpline
 * leaves that list null, and callers must check before iterating.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SosModel implements Serializable {

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("header")
    HeaderTitle header;

    @Expose
    @SerializedName("resources")
    ArrayList<SosContent> resources;

    /**
     * Read from the singular key helpline even though it holds a list.
     */
    @Expose
    @SerializedName("helpline")
    ArrayList<SosContent> helpLines;

    public HeaderTitle getHeader() {
        return header;
    }

    public ArrayList<SosContent> getHelpLines() {
        return helpLines;
    }

    public ArrayList<SosContent> getResources() {
        return resources;
    }

    public String getType() {
        return type;
    }

    public void setHeader(HeaderTitle header) {
        this.header = header;
    }

    /**
     * Same effect as setHeader; both write the single header field.
     */
    public void setHeaderTitle(HeaderTitle header) {
        this.header = header;
    }

    public void setHelpLines(ArrayList<SosContent> helpLines) {
        this.helpLines = helpLines;
    }

    public void setResources(ArrayList<SosContent> resources) {
        this.resources = resources;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One entry in resources or helpLines. Besides its text fields it carries optional action
     * data, and Gson fills multipleActions recursively with child entries of this same type.
     */
    public static class SosContent implements Serializable {

        @Expose
        @SerializedName("content")
        String content;

        @Expose
        @SerializedName("text")
        String text;

        @Expose
        @SerializedName("body")
        String body;

        @SerializedName("payload")
        Map<String, String> payload;

        @Expose
        @SerializedName("action")
        String action;

        @Expose
        @SerializedName("value")
        String value;

        @Expose
        @SerializedName("token_type")
        private String tokenType;

        /**
         * tokenType, targetUrl and hostType have getters but no setters, so only JSON fills them.
         */
        @Expose
        @SerializedName("target_url")
        private String targetUrl;

        @Expose
        @SerializedName("host_type")
        private String hostType;

        @Expose
        @SerializedName("uri")
        String uri;

        @Expose
        @SerializedName("cta")
        String cta;

        /**
         * A primitive, so an absent cross_btn key reads as false.
         */
        @Expose
        @SerializedName("cross_btn")
        boolean crossButton;

        /**
         * Null when absent; each nested entry may carry its own multipleActions, so the depth
         * depends on the JSON.
         */
        @Expose
        @SerializedName("multiple_actions")
        private ArrayList<SosContent> multipleActions;

        public String getAction() {
            return action;
        }

        public String getBody() {
            return body;
        }

        public String getContent() {
            return content;
        }

        public String getCta() {
            return cta;
        }

        public ArrayList<SosContent> getMultipleActions() {
            return multipleActions;
        }

        public Map<String, String> getPayload() {
            return payload;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getText() {
            return text;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getUri() {
            return uri;
        }

        public String getValue() {
            return value;
        }

        /**
         * The only accessor for hostType.
         */
        public String gethost() {
            return hostType;
        }

        public boolean isCrossButton() {
            return crossButton;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCrossButton(boolean crossButton) {
            this.crossButton = crossButton;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public void setMultipleActions(ArrayList<SosContent> multipleActions) {
            this.multipleActions = multipleActions;
        }

        public void setPayload(Map<String, String> payload) {
            this.payload = payload;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    /**
     * Header block of the listing: a main title, a subtitle and a description, read from
     * header_title, header_subtitle and description.
     */
    public static class HeaderTitle implements Serializable {

        @Expose
        @SerializedName("header_title")
        String headerMainTitle;

        @Expose
        @SerializedName("header_subtitle")
        String headerSubTitle;

        @Expose
        @SerializedName("description")
        String description;

        public String getDescription() {
            return description;
        }

        public String getHeaderMainTitle() {
            return headerMainTitle;
        }

        public String getHeaderSubTitle() {
            return headerSubTitle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHeaderMainTitle(String headerTitle) {
            this.headerMainTitle = headerTitle;
        }

        public void setHeaderSubTitle(String headerSubTitle) {
            this.headerSubTitle = headerSubTitle;
        }
    }


}

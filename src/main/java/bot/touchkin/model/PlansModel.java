/*
 * Holds a plan screen's data as Gson-mapped objects: a titled model with lists of available and
 * selected Item entries plus Detail entries. Each Item carries display text, links, media, lock
 * and premium flags and a nested Requirement. Every JSON key is bound by @SerializedName, and most
 * fields also carry @Expose, so a Gson instance set to require @Expose reads only those fields.
 * Item also derives values from its own fields: search text from title, subtitle, description and
 * group, a premium check from the unlock mode, and an audio check from the action. All four
 * classes implement Serializable.
 */
package bot.touchkin.model;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bot.touchkin.R;

public class PlansModel implements Serializable {

    @SerializedName(value = "title")
    @Expose
    private String title;

    /**
     * Stays null, not empty, when the response has no "available" key, so callers must check for
     * null before iterating. The getter hands back this same list rather than a copy, so changes
     * made by callers show up in the model.
     */
    @SerializedName(value = "available")
    @Expose
    private List<Item> available = null;

    /**
     * Same null default and shared-list getter as available.
     */
    @SerializedName(value = "selected")
    @Expose
    private List<Item> selected = null;
    /**
     * Same null default as available; Detail entries here extend CardsItem, unlike the Item lists.
     */
    @SerializedName(value = "details")
    @Expose
    private List<Detail> details = null;

    public List<Item> getAvailable() {
        return available;
    }

    public List<Item> getSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setAvailable(List<Item> available) {
        this.available = available;
    }

    public void setSelected(List<Item> selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * One selectable entry of the plan, also used as a tool or content card. It bundles text,
     * URLs, media, lock, premium and completion flags, and a free-form payload map. Besides its
     * accessors, it derives search text and premium and audio checks from its fields, and can
     * paint a lock background on a view.
     */
    public static class Item implements Serializable {

        @SerializedName(value = "disabled")
        boolean disabled = false;
        @SerializedName(value = "highlight")
        boolean highlight;
        @SerializedName(value = "category_title")
        @Expose
        String categoryTitle;
        /**
         * Has no JSON mapping at all. It defaults to 0 and is only set locally through
         * setItemPosition.
         */
        int itemPosition;
        @SerializedName(value = "icon")
        @Expose
        private String icon;
        @SerializedName(value = "isRemoteHighLights")
        @Expose
        private boolean isRemoteHighLights;
        @SerializedName(value = "title")
        @Expose
        private String title;
        @SerializedName(value = "subtitle")
        @Expose
        private String subtitle;
        /**
         * isAudioAction looks only at the action string, not at whether this content is set.
         */
        @SerializedName(value = "audioContent")
        @Expose
        Content audioContent;
        @SerializedName(value = "type")
        @Expose
        private String type;
        @SerializedName(value = "action")
        @Expose
        private String action;
        @SerializedName(value = "url")
        @Expose
        private String url;
        @SerializedName(value = "description")
        @Expose
        private String description;
        /**
         * Gson accepts either "short_description" or "shortDescription" here; if both appear, the
         * last one read wins. Output always uses "short_description".
         */
        @SerializedName(value = "short_description", alternate = "shortDescription")
        @Expose
        private String shortDescription;
        @SerializedName(value = "details")
        @Expose
        private List<Detail> details = null;
        @SerializedName(value = "name")
        @Expose
        private String name;
        @SerializedName(value = "duration")
        @Expose
        private String duration;
        @SerializedName(value = "featured_text")
        @Expose
        private String featuredText;
        @SerializedName(value = "image_url")
        @Expose
        private String imageUrl;
        @SerializedName(value = "id")
        @Expose
        private String id;
        /**
         * Primitive, so it stays 0 when the key is absent.
         */
        @SerializedName(value = "level")
        @Expose
        private int level;

        @SerializedName(value = "target_url")
        @Expose
        private String targetUrl;
        @SerializedName(value = "group")
        @Expose
        private String group;
        /**
         * Defaults to true, so an item whose JSON lacks "premium" counts as premium. Gson builds
         * this class through its implicit no-argument constructor, which runs this initializer.
         * isPremiumTool does not read this flag.
         */
        @SerializedName(value = "premium")
        @Expose
        private boolean premium = true;
        /**
         * Per-item availability flag, separate from the outer PlansModel's "available" list of
         * items.
         */
        @SerializedName(value = "available")
        @Expose
        private boolean available;

        @Expose
        @SerializedName(value = "locked")
        private boolean locked;

        @SerializedName(value = "completed")
        @Expose
        private boolean completed;
        @SerializedName(value = "favorite")
        @Expose
        private boolean favorite;

        /**
         * Free-form data as Gson parses it into Object values. With Gson's default Object
         * handling, nested JSON objects arrive as maps and every number as a Double, so an id sent
         * as 5 comes back as 5.0.
         */
        @SerializedName(value = "payload")
        @Expose
        private Map<String, Object> payload;

        public String getErrorText() {
            return errorText;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        @SerializedName(value = "errorText")
        String errorText;

        @SerializedName(value = "button_text")
        @Expose
        private String buttonText;

        @SerializedName(value = "requirement")
        @Expose
        private Requirement requirement;

        /**
         * Several fields here use Java names that differ from their JSON keys: source is
         * "local_source", host is "host_type" and backgroundColor is "background". Trace server
         * data by the key, not the field name.
         */
        @SerializedName(value = "local_source")
        @Expose
        private String source;

        @SerializedName(value = "host_type")
        @Expose
        private String host;

        @SerializedName(value = "background")
        @Expose
        private String backgroundColor;

        /**
         * Gson matches keys case-sensitively, so the JSON must spell this "toolpackId" with a
         * lowercase p.
         */
        @SerializedName(value = "toolpackId")
        @Expose
        String toolPackId;

        @SerializedName(value = "uri")
        @Expose
        private String uri;

        @SerializedName(value = "sellScreenType")
        @Expose
        String sellScreenType;

        @SerializedName(value = "abstract_image")
        @Expose
        private String abstractImage;

        @SerializedName(value = "background_details")
        @Expose
        private CardsItem.Background backgroundDetails;

        /**
         * Defaults to false and is read through stopGlow().
         */
        @SerializedName(value = "stop_glow")
        @Expose
        private boolean stop_glow = false;

        @Nullable
        @SerializedName(value = "token_type")
        @Expose
        private String tokenType;

        @SerializedName(value = "web_url")
        @Expose
        protected String webUrl;

        /**
         * Only "update" or "payment" makes isPremiumTool return true. Any other value, including
         * null, leaves it false.
         */
        @Nullable
        @SerializedName(value = "unlock_mode")
        @Expose
        private String unlockMode;

        @SerializedName(value = "questionId")
        @Expose
        private String questionId;

        @Nullable
        @SerializedName(value = "buttons")
        @Expose
        private List<SliderModel.ActionButtons> buttons = new ArrayList<>();


        public int getItemPosition() {
            return itemPosition;
        }

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }


        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        @Nullable
        public String getTokenType() {
            return tokenType;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public String getToolPackId() {
            return toolPackId;
        }

        public String getUri() {
            return uri;
        }

        public void setToolPackId(String toolPackId) {
            this.toolPackId = toolPackId;
        }

        public List<SliderModel.ActionButtons> getButtons() {
            return buttons;
        }

        public void setButtons(List<SliderModel.ActionButtons> buttons) {
            this.buttons = buttons;
        }

        public String getAbstractImage() {
            return abstractImage;
        }

        public void setAbstractImage(String abstractImage) {
            this.abstractImage = abstractImage;
        }

        public CardsItem.Background getBackgroundDetails() {
            return backgroundDetails;
        }

        public void setBackgroundDetails(CardsItem.Background backgroundDetails) {
            this.backgroundDetails = backgroundDetails;
        }


        public String getCategoryTitle() {
            return categoryTitle;
        }

        public void setCategoryTitle(String categoryTitle) {
            this.categoryTitle = categoryTitle;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }

        public Content getAudioContent() {
            return audioContent;
        }

        public void setAudioContent(Content audioContent) {
            this.audioContent = audioContent;
        }

        public boolean isPremium() {
            return premium;
        }

        public void setPremium(boolean premium) {
            this.premium = premium;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public boolean isRemoteHighLights() {
            return isRemoteHighLights;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getGroup() {
            return group;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public List<Detail> getDetails() {
            return details;
        }

        public String getName() {
            return name;
        }

        public String getDuration() {
            return duration;
        }

        public String getFeaturedText() {
            return featuredText;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getAction() {
            return action;
        }

        public String getSellScreenType() {
            return sellScreenType;
        }

        public String getUrl() {
            return url;
        }

        public Requirement getRequirement() {
            return requirement;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public boolean getFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        /**
         * Picks one of two drawables from the isLocked argument alone; this item's own locked
         * field is not consulted, so callers pass whichever state they want shown. The drawable is
         * resolved against the view's own context. Because it changes a View, it has to run on the
         * main thread.
         */
        public void setLockBackground(@NonNull ImageView root, boolean isLocked) {
            if (isLocked) {
                root.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.ic_tools_bg));
            } else {
                root.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.card_bg_with_border));
            }
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public boolean stopGlow() {
            return stop_glow;
        }

        public void setStop_glow(boolean stop_glow) {
            this.stop_glow = stop_glow;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Joins title, subtitle, description and group in that order, skipping null or empty ones
         * and putting a space before each, so the result starts with a space whenever anything is
         * added. Example: title "Sleep", subtitle null, description "" and group "Calm" give "
         * Sleep Calm". With all four empty it returns "", not null.
         */
        public String stringSearch() {
            String searchKey = "";
            if (!TextUtils.isEmpty(title))
                searchKey += " " + title;
            if (!TextUtils.isEmpty(subtitle)) {
                searchKey += " " + subtitle;
            }
            if (!TextUtils.isEmpty(description))
                searchKey += " " + description;

            if (!TextUtils.isEmpty(group))
                searchKey += " " + group;
            return searchKey;
        }

        /**
         * The isEmpty check runs first, so a null unlockMode short-circuits to false before equals
         * is called. The match is case-sensitive: "payment" counts, "Payment" does not.
         */
        public boolean isPremiumTool() {
            return !TextUtils.isEmpty(unlockMode) && (unlockMode.equals("update") || unlockMode.equals(("payment")));
        }

        public String getUnlockMode() {
            return unlockMode;
        }

        public void setUnlockMode(String unlockMode) {
            this.unlockMode = unlockMode;
        }

        /**
         * List form of stringSearch: the same four fields in the same order, with the same
         * skipping of null or empty values, but each kept as its own element with no added spaces.
         * It never returns null. With nothing set it returns an empty list, and a title of "Sleep"
         * alone gives ["Sleep"].
         */
        @NonNull
        public List<String> searchKeyWord() {
            List<String> searchKeyList = new ArrayList<>();
            if (!TextUtils.isEmpty(title))
                searchKeyList.add(title);

            if (!TextUtils.isEmpty(subtitle))
                searchKeyList.add(subtitle);

            if (!TextUtils.isEmpty(description))
                searchKeyList.add(description);

            if (!TextUtils.isEmpty(group))
                searchKeyList.add(group);

            return searchKeyList;
        }

        /**
         * Calls equalsIgnoreCase on the literals, so a null action just yields false, and
         * "OPEN_AUDIO_SCREEN" or "Signed_Audio" both count.
         */
        public boolean isAudioAction() {
            return "open_audio_screen".equalsIgnoreCase(action) ||
                    "signed_audio".equalsIgnoreCase(action);
        }

        public String getQuestionId() {
            return questionId;
        }
    }

    /**
     * Detail entry built on CardsItem that adds audio, media and signed-URL fields, with their
     * cookies and expiry. title and type are not declared here; the overrides below read and write
     * the fields inherited from CardsItem.
     */
    public static class Detail extends CardsItem implements Serializable {

        @SerializedName(value = "recommended")
        @Expose
        private boolean recommended;
        @SerializedName(value = "audio_url")
        @Expose
        private String audioUrl;
        @SerializedName(value = "description")
        @Expose
        private String description;
        /**
         * Returned by both getLongDescription and getLong_description, which read the same field.
         */
        @SerializedName(value = "long_description")
        @Expose
        private String long_description;
        /**
         * Stored as srt but read from the "subtitle_url" key.
         */
        @SerializedName(value = "subtitle_url")
        @Expose
        private String srt;
        @SerializedName(value = "button_title")
        @Expose
        private String buttonTitle;
        /**
         * Filled from "animation_scale_type" and kept as the raw string.
         */
        @Expose
        @SerializedName(value = "animation_scale_type")
        private String scaleType;

        @Expose
        @SerializedName(value = "cookies")
        Content.AudioCookies cookies;

        @Expose
        @SerializedName(value = "mediaUrl")
        String mediaUrl;

        @Expose
        @SerializedName(value = "signed_url")
        String signedUrl;

        /**
         * Kept as the raw string from "expiryTime"; nothing in this class parses or compares it.
         */
        @Expose
        @SerializedName(value = "expiryTime")
        String expiry;

        @Nullable
        public Content.AudioCookies getCookies() {
            return cookies;
        }

        public void setCookies(Content.AudioCookies cookies) {
            this.cookies = cookies;
        }

        public String getScaleType() {
            return scaleType;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public boolean isRecommended() {
            return recommended;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getSrt() {
            return srt;
        }

        public String getLongDescription() {
            return long_description;
        }

        public void setRecommended(boolean recommended) {
            this.recommended = recommended;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLong_description(String long_description) {
            this.long_description = long_description;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void setType(String type) {
            this.type = type;
        }

        public String getLong_description() {
            return long_description;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getSignedUrl() {
            return signedUrl;
        }


        public String getExpiry() {
            return expiry;
        }

        public void setExpiry(String expiry) {
            this.expiry = expiry;
        }
    }

    /**
     * Prerequisites attached to an Item. Fields left out of the JSON keep the Java defaults of 0
     * and false.
     */
    public static class Requirement implements Serializable {
        @SerializedName(value = "time")
        @Expose
        int time;

        @SerializedName(value = "headphone")
        @Expose
        boolean headphone;

        @SerializedName(value = "activity")
        @Expose
        boolean activity;

        public int getTime() {
            return time;
        }

        public boolean isHeadphone() {
            return headphone;
        }

        public boolean isActivity() {
            return activity;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setHeadphone(boolean headphone) {
            this.headphone = headphone;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }
    }
}

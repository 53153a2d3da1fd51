/*
 * Gson model shared by many card kinds: nearly every field is an optional server key that stays
 * null, false or 0 when absent, and each screen reads the fields its card type needs. Nested types
 * carry the styling pieces (background, gradient, icon, buttons, social proof, expandable
 * content). GradientColor and IconUrl pick their values from the app's default night mode at read
 * time, and Background fills its icon from the logo on first read. Because the class implements
 * Serializable, every non-transient field type it holds must also be Serializable for Java
 * serialization to succeed.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import inapp.wysa.InAppModel;

/**
 * A card of the feed, coach, onboarding and chat screens, and the option items of their lists.
 */
public class CardsItem implements Serializable {

    @Expose
    @SerializedName("elementId")
    String elementId;
    @Expose
    @SerializedName("type")
    String type;
    /**
     * card_type is a separate key from type; the two are read and set independently.
     */
    @Expose
    @SerializedName("card_type")
    String cardType;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("subtitle")
    String subtitle;
    /**
     * Raw HTML kept as a plain string; nothing in this model converts it.
     */
    @Expose
    @SerializedName("subtitle_html")
    String subtitleHtml;
    @Expose
    @SerializedName("text")
    String text;
    @Expose
    @SerializedName("value")
    String value;
    @Expose
    @SerializedName("header")
    String header;
    @Expose
    @SerializedName("category_title")
    String categoryTitle;
    @Expose
    @SerializedName("title_theme")
    String titleTheme;
    /**
     * Colour fields hold the server's strings as sent, with no parsing or validation in this
     * model.
     */
    @Expose
    @SerializedName("title_color")
    String titleTextColor;
    @Expose
    @SerializedName("subtitle_color")
    String subtitleTextColor;
    @Expose
    @SerializedName("text_color")
    String textColor;
    @Expose
    @SerializedName("style")
    String style;
    @Expose
    @SerializedName("image_url")
    String imageUrl;
    @Expose
    @SerializedName("banner_image")
    String bannerImage;
    /**
     * An object with light and dark variants, not a plain URL string despite the field name.
     */
    @Expose
    @SerializedName("icon_url")
    IconUrl iconUrl;
    @Expose
    @SerializedName("background")
    Background background;
    @Expose
    @SerializedName("buttons")
    List<Buttons> buttons;
    @Expose
    @SerializedName("action")
    String action;
    @Expose
    @SerializedName("uri")
    String uri;
    @Expose
    @SerializedName("target_url")
    String targetUrl;
    @Expose
    @SerializedName("host_type")
    String hostType;
    @Expose
    @SerializedName("token_type")
    String tokenType;
    /**
     * Declared as String-to-String, but setPayload takes a raw Map, so values of other types can
     * end up here.
     */
    @Expose
    @SerializedName("payload")
    Map<String, String> payload;
    @Expose
    @SerializedName("source")
    String source;
    @Expose
    @SerializedName("separator")
    String separator;
    @Expose
    @SerializedName("cta")
    String cta;
    @Expose
    @SerializedName("cta_type")
    String ctaType;
    @Expose
    @SerializedName("ctaId")
    String ctaId;
    @Expose
    @SerializedName("validity")
    String validity;
    /**
     * Primitive flags like this one read as false when the key is absent.
     */
    @Expose
    @SerializedName("crown")
    boolean crown;
    /**
     * Public, so callers may flip it directly as well as through setSelected.
     */
    @Expose
    @SerializedName("selected")
    public boolean selected;
    @Expose
    @SerializedName("tag")
    String tag;
    @Expose
    @SerializedName("tags")
    List<String> tags;
    /**
     * Kept as a string. getParseDate formats it and yields "" for anything DateTime.parse cannot
     * read as ISO-8601.
     */
    @Expose
    @SerializedName("date")
    String date;
    @Expose
    @SerializedName("coach_name")
    String coachName;
    @Expose
    @SerializedName("session_time")
    String sessionTime;
    @Expose
    @SerializedName("hide_cm_count")
    boolean hideCmCount;
    @Expose
    @SerializedName("disabled")
    boolean disabled;
    @Expose
    @SerializedName("popup")
    InAppModel popup;
    @Expose
    @SerializedName("expandable_content")
    ExpandableContent expandableContent;
    /**
     * Parsed into the HomeScreen.ButtonOption subclass, so each pill also carries content and
     * section.
     */
    @Expose
    @SerializedName("pills")
    List<HomeScreen.ButtonOption> feedPills;
    /**
     * tools and items both parse into PlansModel.Item lists; only items has a setter.
     */
    @Expose
    @SerializedName("tools")
    List<PlansModel.Item> feedTools;
    @Expose
    @SerializedName("items")
    List<PlansModel.Item> shieldList;

    int fontStyle;

    public String getElementId() {
        return elementId;
    }

    public String getType() {
        return type;
    }

    public String getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * True only for a non-null, non-empty subtitle; a subtitle made of spaces still counts.
     */
    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(subtitle);
    }

    public String getSubtitleHtml() {
        return subtitleHtml;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getHeader() {
        return header;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getTitleTheme() {
        return titleTheme;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getSubtitleTextColor() {
        return subtitleTextColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getStyle() {
        return style;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public IconUrl getIconUrl() {
        return iconUrl;
    }

    public Background getBackground() {
        return background;
    }

    public List<Buttons> getButtons() {
        return buttons;
    }

    public String getAction() {
        return action;
    }

    public String getUri() {
        return uri;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * Same field as getHostType; both return hostType.
     */
    public String gethost() {
        return hostType;
    }

    public String getHostType() {
        return hostType;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public String getSource() {
        return source;
    }

    public String getSeparator() {
        return separator;
    }

    public String getCta() {
        return cta;
    }

    public String getCtaType() {
        return ctaType;
    }

    public String getCtaId() {
        return ctaId;
    }

    public String getValidity() {
        return validity;
    }

    public boolean isCrown() {
        return crown;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getDate() {
        return date;
    }

    /**
     * The card's date written with the given Joda pattern ("dd", "MMM" ...); empty when the card
     * has no date or it cannot be parsed.
     */
    public String getParseDate(String pattern) {
        // Checked first so that a null date never reaches DateTime.parse.
        if (TextUtils.isEmpty(date)) return "";
        try {
            // DateTime.parse keeps the offset written in the text, so the output uses that offset,
            // not the device zone. An invalid pattern also throws IllegalArgumentException from
            // forPattern and lands in the catch. Example: pattern "dd" on a date on the 5th of a
            // month gives "05", and "MMM" gives the short month name in the default locale.
            return DateTime.parse(date).toString(DateTimeFormat.forPattern(pattern));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public String getCoachName() {
        return coachName;
    }

    /**
     * These fields sit below the getters but parse like the rest; expiry and expiry_time are
     * separate keys with no link between them.
     */
    @Expose
    @SerializedName("expiry")
    String expiry;
    @Expose
    @SerializedName("expiry_time")
    String expiryTime;
    @Expose
    @SerializedName("lottie_url")
    String lottieUrl;
    /**
     * Null when absent; its canAnimate flag is client-side state kept per object.
     */
    @Expose
    @SerializedName("social_proof")
    SocialProof socialProof;
    @Expose
    @SerializedName("mini_card_elements")
    List<ToolPackModel.ToolPackBaseModel> miniCardElements;
    @Expose
    @SerializedName("tool_packs")
    List<ToolPackModel.ToolPackBaseModel> toolPacks;

    public String getExpiry() {
        return expiry;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public SocialProof getSocialProof() {
        return socialProof;
    }

    public List<ToolPackModel.ToolPackBaseModel> getMiniCardElements() {
        return miniCardElements;
    }

    public List<ToolPackModel.ToolPackBaseModel> getToolPacks() {
        return toolPacks;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public boolean hideCmCount() {
        return hideCmCount;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public InAppModel getPopup() {
        return popup;
    }

    public ExpandableContent getExpandableContent() {
        return expandableContent;
    }

    public List<HomeScreen.ButtonOption> getFeedPills() {
        return feedPills;
    }

    public List<PlansModel.Item> getFeedTools() {
        return feedTools;
    }

    public List<PlansModel.Item> getShieldList() {
        return shieldList;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setButtons(List<Buttons> buttons) {
        this.buttons = buttons;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setHostType(String hostType) {
        this.hostType = hostType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Takes the payload maps of buttons, plan items and in-app options as they are.
     */
    @SuppressWarnings("unchecked")
    public void setPayload(Map payload) {
        // The raw Map is stored unchecked, so a Map<String, Object> from a button payload fits.
        // Reading a non-String value from getPayload as a String then throws ClassCastException.
        this.payload = payload;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCrown(boolean crown) {
        this.crown = crown;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setShieldList(List<PlansModel.Item> shieldList) {
        this.shieldList = shieldList;
    }

    public void setFont(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * Holds the background alternatives (image, icon or logo, solid colour, gradient, coach
     * avatar) side by side. Nothing here picks one, so callers decide from type or from which
     * fields are set.
     */
    public static class Background implements Serializable {
        /**
         * Boxed, so an absent opacity is null rather than 0; unboxing it without a check throws
         * NullPointerException.
         */
        @Expose
        @SerializedName("opacity")
        Integer opacity;

        public Integer getOpacity() {
            return opacity;
        }
        @Expose
        @SerializedName("image")
        String imageUrl;
        @Expose
        @SerializedName("icon")
        String iconUrl;
        /**
         * Has no getter of its own; getIconUrl falls back to it.
         */
        @Expose
        @SerializedName("logo")
        String logo;
        @Expose
        @SerializedName("solid")
        String solidColor;
        @Expose
        @SerializedName("gradient")
        GradientColor gradient;
        @Expose
        @SerializedName("coach_avatar")
        String coachAvatar;
        @Expose
        @SerializedName("type")
        String type;

        public String getCoachAvatar() {
            return coachAvatar;
        }

        public GradientColor getGradient() {
            return gradient;
        }

        /**
         * Falls back to logo when iconUrl is null or empty, and stores that fallback into iconUrl,
         * so a read changes the object. Example: iconUrl "" and logo "x" returns "x" and leaves
         * iconUrl as "x". When both are empty, the result is logo's own value, null or empty.
         */
        public String getIconUrl() {
            if (TextUtils.isEmpty(iconUrl)) iconUrl = logo;
            return iconUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSolidColor() {
            return solidColor;
        }

        public String getType() {
            return type;
        }

        public void setCoachAvatar(String coachAvatar) {
            this.coachAvatar = coachAvatar;
        }

        public void setGradient(GradientColor gradient) {
            this.gradient = gradient;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSolidColor(String solidColor) {
            this.solidColor = solidColor;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Day and night colour lists of a gradient, plus the orientation as sent.
     */
    public static class GradientColor implements Serializable {
        @Expose
        @SerializedName("orientation")
        String orientation;

        public String getOrientation() {
            return orientation;
        }
        @Expose
        @SerializedName("colors")
        List<String> colors;
        /**
         * Optional; while it is null, getColors always returns colors.
         */
        @Expose
        @SerializedName("colors_night")
        List<String> colorsNight;

        public List<String> getColors() {
            // Only MODE_NIGHT_YES as the app-wide default mode selects colorsNight;
            // MODE_NIGHT_FOLLOW_SYSTEM or a per-activity local mode returns colors even on a dark
            // screen. An empty but non-null colorsNight still wins in night mode.
            if (colorsNight != null && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                return colorsNight;
            }
            return colors;
        }

        /**
         * Replaces only the day list; in night mode a non-null colorsNight is still returned
         * instead.
         */
        public void setColors(List<String> colors) {
            this.colors = colors;
        }
    }

    /**
     * Icon URLs for the light and dark themes, chosen between by getIcon.
     */
    public static class IconUrl implements Serializable {
        @Expose
        @SerializedName("light_mode")
        String lightModeIcon;
        @Expose
        @SerializedName("dark_mode")
        String darkModeIcon;

        public String getLightModeIcon() {
            return lightModeIcon;
        }

        public String getDarkModeIcon() {
            return darkModeIcon;
        }

        /**
         * The dark-mode icon when the app runs in night mode and has one, else the light-mode icon.
         */
        public String getIcon() {
            // As in GradientColor.getColors, only MODE_NIGHT_YES as the default mode counts as
            // night. An empty dark icon counts as missing, and the light icon is then returned
            // even if it is null.
            if (!TextUtils.isEmpty(darkModeIcon) && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                return darkModeIcon;
            }
            return lightModeIcon;
        }
    }

    /**
     * A card button: its display text, action and next-screen action, its target (uri, host and
     * token types), a free-form payload and the coach Data.
     */
    public static class Buttons implements Serializable {
        @Expose
        @SerializedName("elementId")
        String elementId;
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("text")
        String text;
        @Expose
        @SerializedName("type")
        String type;
        /**
         * The JSON key action maps to buttonAction, which is read through getButtonAction.
         */
        @Expose
        @SerializedName("action")
        String buttonAction;
        @Expose
        @SerializedName("next_screen_action")
        String nextScreenAction;
        @Expose
        @SerializedName("uri")
        String uri;
        @Expose
        @SerializedName("host_type")
        String hostType;
        @Expose
        @SerializedName("token_type")
        String tokenType;
        /**
         * Values are Object, so Gson fills numbers as Double and nested objects as maps; callers
         * must check types before casting.
         */
        @Expose
        @SerializedName("payload")
        Map<String, Object> payload;
        @Expose
        @SerializedName("data")
        Data data;

        public String getElementId() {
            return elementId;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getButtonAction() {
            return buttonAction;
        }

        public String getNextScreenAction() {
            return nextScreenAction;
        }

        public String getUri() {
            return uri;
        }

        public String getHostType() {
            return hostType;
        }

        public String getTokenType() {
            return tokenType;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public Data getData() {
            return data;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNextScreenAction(String nextScreenAction) {
            this.nextScreenAction = nextScreenAction;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        /**
         * What a coach button opens: a url (a calendar insert or an api path) and its token type.
         */
        public static class Data implements Serializable {
            @Expose
            @SerializedName("url")
            String url;
            @Expose
            @SerializedName("type")
            String type;

            public String getUrl() {
                return url;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * Call-to-action text and a title, read-only after parsing; no CardsItem field holds this
     * type.
     */
    public static class CoachSlider implements Serializable {
        @Expose
        @SerializedName("cta")
        String cta;
        @Expose
        @SerializedName("title")
        String title;

        public String getCta() {
            return cta;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Two boxed numbers, a client-side canAnimate flag and text fields about a coach.
     */
    public static class SocialProof implements Serializable {
        /**
         * Boxed like endNumber: null when absent, and unboxing either one then throws
         * NullPointerException.
         */
        @Expose
        @SerializedName("start_number")
        Integer startNumber;
        @Expose
        @SerializedName("end_number")
        Integer endNumber;
        /**
         * Starts true because Gson builds this class through its implicit no-arg constructor, so
         * the initializer runs. It is not transient, so Java serialization carries the current
         * value across.
         */
        boolean canAnimate = true;

        public Integer getStartNumber() {
            return startNumber;
        }

        public Integer getEndNumber() {
            return endNumber;
        }

        public boolean canAnimate() {
            return canAnimate;
        }

        /**
         * Changes only this object; a freshly parsed copy starts true again.
         */
        public void setCanAnimate(boolean canAnimate) {
            this.canAnimate = canAnimate;
        }
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("description")
        String description;
        @Expose
        @SerializedName("coach_name")
        String coachName;
        @Expose
        @SerializedName("coach_image")
        String coachImage;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCoachName() {
            return coachName;
        }

        public String getCoachImage() {
            return coachImage;
        }
    }

    /**
     * The text shown when an onboarding option expands, on its own background colour.
     */
    public static class ExpandableContent implements Serializable {
        @Expose
        @SerializedName("text")
        String text;
        @Expose
        @SerializedName("bg_color")
        String bgColor;

        public String getText() {
            return text;
        }

        public String getBgColor() {
            return bgColor;
        }
    }
}

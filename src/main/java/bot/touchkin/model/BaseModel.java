/*
 * A generic card or message payload that Gson maps from server JSON, carrying text, images,
 * buttons, actions and display flags, plus helpers that format dates and pick card backgrounds.
 * The nested DayNightModel holds a day background and a night background and chooses between them
 * from the app's night-mode setting. getDayNightModel supplies a built-in gradient pair when the
 * JSON gave none. ShareDataModel extends BaseModel itself, so each button or list entry can carry
 * every field of a full model plus its own text. Some results come from outside state rather than
 * fields: getBackground and getMonthDate read ContentPreference, and getTime reads ChatApplication
 * and Android resources.
 */
package bot.touchkin.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseModel implements Serializable {

    public static final String FEATURE_CARD_TEXT = "card_text";
    public static final String FEATURE_CARD_IMAGE = "card_image";


    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("subtitle")
    private String subTitle;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("summaryId")
    private String summaryId;
    @Expose
    @SerializedName("tag")
    private String tag;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("buttons")
    private List<ShareDataModel> buttons;
    @Expose
    @SerializedName("list")
    private List<ShareDataModel> list;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("screen")
    private String screen;
    @Expose
    @SerializedName("host_type")
    private String hostType;

    @Expose
    @SerializedName("cardType")
    private String cardType;

    @Expose
    @SerializedName("cardImage")
    private String cardImage;

    @Expose
    @SerializedName("background")
    private DayNightModel dayNightModel;

    @Expose
    @SerializedName("token_type")
    private String token_type;

    @Expose
    @SerializedName("uri")
    public String uri;

    /**
     * The JSON key is potentialTrigger; an absent key means false.
     */
    @Expose
    @SerializedName("potentialTrigger")
    private boolean isSensitive;

    /**
     * The JSON key is isSummaryOfATool; isTool reads it and setTool writes it.
     */
    @Expose
    @SerializedName("isSummaryOfATool")
    private boolean isTool;

    /**
     * Boxed so that an absent key (null) stays distinct from false; isEnabled treats null as
     * enabled.
     */
    @Expose
    @SerializedName("disabled")
    private Boolean disabled;

    /**
     * Stays true when the key is absent, because Gson runs the implicit constructor and therefore
     * the initializers.
     */
    @Expose
    @SerializedName("cross_enabled")
    boolean crossEnabled = true;

    @Expose
    @SerializedName("delay")
    long delay;

    @Expose
    @SerializedName("name")
    String popupName;

    /**
     * Has no Gson annotations and starts empty rather than null; only setKey changes it in this
     * class.
     */
    private String key = "";

    boolean hasGratitude = true;

    public String getAction() {
        return action;
    }

    public String getToken_type() {
        return token_type;
    }

    /**
     * Ignores dayNightModel and every other field and returns the stored IS_DAY preference, so all
     * instances give the same answer at a given moment.
     */
    public boolean getBackground() {
        return ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY);
    }

    public String getBody() {
        return body;
    }

    public List<ShareDataModel> getButtons() {
        return buttons;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDate() {
        return date;
    }

    /**
     * Falls back when the JSON omitted "background". The fallback is rebuilt on every call and
     * never stored, so only setDayNightModel keeps a background on the object.
     */
    public DayNightModel getDayNightModel() {
        if (dayNightModel != null) {
            return dayNightModel;
        } else return getDefaultDayNightModel();
    }

    /**
     * Parses a fixed JSON literal that holds one gradient background for day and one for night. If
     * parsing throws, it returns an empty DayNightModel whose two backgrounds are null, so callers
     * get a model on both paths.
     */
    private DayNightModel getDefaultDayNightModel() {
        DayNightModel dayNightModel = null;
        try {
            dayNightModel = new Gson().fromJson("\n" +
                    "{\n" +
                    "  \"day\": {\n" +
                    "    \"type\": \"gradient\",\n" +
                    "    \"image\": \"\",\n" +
                    "    \"icon\": \"\",\n" +
                    "    \"solid\": \"\",\n" +
                    "    \"gradient\": {\n" +
                    "      \"colors\": [\n" +
                    "        \"#2A3684\",\n" +
                    "        \"#3E8D93\"\n" +
                    "      ],\n" +
                    "      \"orientation\": \"diagonal\",\n" +
                    "      \"direction\": \"top\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  \"night\": {\n" +
                    "    \"type\": \"gradient\",\n" +
                    "    \"image\": \"\",\n" +
                    "    \"icon\": \"\",\n" +
                    "    \"solid\": \"\",\n" +
                    "    \"gradient\": {\n" +
                    "      \"colors\": [\n" +
                    "        \"#030C48\",\n" +
                    "        \"#166AB2\"\n" +
                    "      ],\n" +
                    "      \"orientation\": \"diagonal\",\n" +
                    "      \"direction\": \"top\"\n" +
                    "    }\n" +
                    "  }\n" +
                    "}", DayNightModel.class);
        } catch (Exception e) {
            // Reached only if Gson cannot map the literal; callers then get null backgrounds
            // instead of an exception.
            dayNightModel = new DayNightModel();
        }
        return dayNightModel;
    }

    public long getDelay() {
        return delay;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public String getHostType() {
        return hostType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    public List<ShareDataModel> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Parses with the locale from the LANGUAGE preference, using "en" when that is null or empty.
     * It formats with the device default locale, because formatter2 is given none. The output is
     * the full month name followed by a two-digit day, so day 5 prints as 05. Input must match
     * yyyy-MM-dd'T'HH:mm:ss from its start; a ParseException is logged and yields an empty string.
     */
    public String getMonthDate(String dateString) {
        String language = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LANGUAGE);
        Locale locale = new Locale(TextUtils.isEmpty(language) ? "en" : language);
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
            Date date = formatter.parse(dateString);
            SimpleDateFormat formatter2 = new SimpleDateFormat("MMMM dd");
            return formatter2.format(date);
        } catch (ParseException e) {
            Logger.log("EXCEPTION", e.getMessage());
            return "";
        }
    }

    public String getPopupName() {
        return popupName;
    }

    public String getScreen() {
        return screen;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummaryId() {
        return summaryId;
    }

    /**
     * Joda parses utcTime as an ISO-8601 string and renders it in the default time zone as 12-hour
     * time with an AM/PM marker, so 14:05 becomes "2:05 PM". A string that Joda cannot parse
     * throws IllegalArgumentException, which is not caught here.
     */
    public String getTime(String utcTime, Context context) {
        DateTime dateTime = new DateTime(utcTime);
        String time = dateTime.toString("h:mm a");
        String finalTime;
        // For Marathi, the sentence is built by appending a fixed suffix to the time. Otherwise
        // the string resource supplies the sentence and takes the time as its one format argument.
        if (ChatApplication.isMarathi()) {
            finalTime = time + " \u0935\u093e\u091c\u0924\u093e...";
        } else
            finalTime = context.getResources().getString(R.string.something_to_share_at, time);
        return finalTime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String gettag() {
        return tag;
    }

    public boolean isCrossEnabled() {
        return crossEnabled;
    }

    /**
     * True when disabled is null or false; only an explicit true disables the card.
     */
    public boolean isEnabled() {
        return disabled == null || !disabled.booleanValue();
    }

    public boolean isHasGratitude() {
        return hasGratitude;
    }

    public boolean isSensitive() {
        return isSensitive;
    }

    public boolean isTool() {
        return isTool;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCrossEnabled(boolean crossEnabled) {
        this.crossEnabled = crossEnabled;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayNightModel(DayNightModel dayNightModel) {
        this.dayNightModel = dayNightModel;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setHasGratitude(boolean hasGratitude) {
        this.hasGratitude = hasGratitude;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(List<ShareDataModel> list) {
        this.list = list;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTool(boolean tool) {
        isTool = tool;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class DayNightModel implements Serializable {

        @Expose
        @SerializedName("day")
        CardsItem.Background backgroundDay;
        @Expose
        @SerializedName("night")
        CardsItem.Background backgroundNight;

        public CardsItem.Background getBackGround() {
            // Night applies only when the app-wide default is exactly MODE_NIGHT_YES.
            // Follow-system and other modes fall through to day, as does a null night background,
            // and the day result may itself be null.
            if (backgroundNight != null && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                return backgroundNight;
            }
            return backgroundDay;
        }

        public CardsItem.Background getBackgroundDay() {
            return backgroundDay;
        }

        public CardsItem.Background getBackgroundNight() {
            return backgroundNight;
        }

        public void setBackgroundDay(CardsItem.Background backgroundDay) {
            this.backgroundDay = backgroundDay;
        }

        public void setBackgroundNight(CardsItem.Background backgroundNight) {
            this.backgroundNight = backgroundNight;
        }
    }


    public static class ShareModel implements Serializable {
        @SerializedName("type")
        String type;

        @Expose
        @SerializedName("background")
        CardsItem.Background background;

        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("text")
        String text;

        public CardsItem.Background getBackground() {
            return background;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setBackground(CardsItem.Background background) {
            this.background = background;
            background.getType();
            this.background.getSolidColor();
            this.background.getIconUrl();
            this.background.getImageUrl();
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Used as the element type of buttons and list, so each entry can itself hold buttons and a
     * list, nesting as deep as the JSON goes.
     */
    public static class ShareDataModel extends BaseModel implements Serializable {

        @Expose
        @SerializedName("text")
        String text;

        /**
         * Delegates to getDayNightModel, so an entry with no background gets the built-in day and
         * night gradients.
         */
        public DayNightModel getShareModelBg() {
            return getDayNightModel();
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}

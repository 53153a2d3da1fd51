/*
 * Gson-mapped data for an in-app popup: its texts, buttons, rating options, dismissal rules,
 * styling and day/night backgrounds. Each field binds to a JSON key through @SerializedName, which
 * is why several Java names differ from their keys, and nested static classes model the
 * sub-objects. Some getters supply defaults or pick a variant at read time: colour getters fill in
 * white or grey and store that value, Button.getUri prefixes a base URL by host type, and the
 * day/night getters consult AppCompatDelegate's default night mode. Every class implements
 * Serializable, so whole object graphs can go through Java serialization.
 */
package inapp.wysa;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level popup record. Fields without a modifier are package-private and can be reached from
 * same-package classes without the accessors.
 */
public class InAppModel implements Serializable {
  @Expose
  @SerializedName("title")
  String                                title;
  @Expose
  @SerializedName("subtitle")
  String                                subTitle;
  @Expose
  @SerializedName("description")
  String                                description;
  @Expose
  @SerializedName("dismiss")
  Dismiss                               dismiss;
  @Expose
  @SerializedName("cta_title")
  String                                ctaTitle;
  @Expose
  @SerializedName("cta_action")
  String                                ctaAction;
  @Expose
  @SerializedName("id")
  String                                id;
  @Expose
  @SerializedName("buttons")
  List<Button> buttons;
  @Expose
  @SerializedName("image_url")
  String                                image;
  @Expose
  @SerializedName("lottie_url")
  String                                lottie;
  @Expose
  @SerializedName("name")
  String                                popupName;
  @Expose
  @SerializedName("type")
  String                                type;
  /**
   * A missing key leaves this false, so a popup is cancelable unless the payload sets
   * non_dismissible to true; isCancelable exposes the inverted value.
   */
  @Expose
  @SerializedName("non_dismissible")
  private boolean                       nonDismissible;
  @Expose
  @SerializedName("background")
  DayNightModel                         background;
  @Expose
  @SerializedName("viewType")
  String                                viewType;
  @Expose
  @SerializedName("default_text")
  String                                defaultText;
  @Expose
  @SerializedName("style")
  Style                                 style;
  /**
   * Kept as a raw map because the plan object's shape is not modelled; Gson's default handling
   * fills it with maps, lists, strings, booleans and Double for numbers.
   */
  @Expose
  @SerializedName("plan")
  Map<String, Object>                   plan;
  @Expose
  @SerializedName("expiryTime")
  String                                expiryTime;
  @Expose
  @SerializedName("option_style")
  String                                optionStyle;
  @Expose
  @SerializedName("options")
  List<RatingModel>                     options;
  @Expose
  @SerializedName("backgroundColor")
  String                                backgroundColor;
  @Expose
  @SerializedName("feedback_cta_title")
  String                                feedbackCtaTitle;

  public String mSource;

  @Expose
  @SerializedName("links")
  private List<Links> links;

  public DayNightModel getBackground() {
    return background;
  }

  public String getBackgroundColor() {
    // A null colour becomes white and that default is written back to the field. An empty string
    // is returned unchanged, since only null is tested.
    if (backgroundColor == null) backgroundColor = "#ffffff";
    return backgroundColor;
  }

  public List<Button> getButtons() {
    return buttons;
  }

  public String getCtaAction() {
    return ctaAction;
  }

  public String getCtaTitle() {
    return ctaTitle;
  }

  public String getDefaultText() {
    return defaultText;
  }

  public String getDescription() {
    return description;
  }

  public Dismiss getDismiss() {
    return dismiss;
  }

  public String getExpiryTime() {
    return expiryTime;
  }

  public String getFeedbackCtaTitle() {
    return feedbackCtaTitle;
  }

  public String getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public List<Links> getLinks() {
    return links;
  }

  public String getLottie() {
    return lottie;
  }

  public String getOptionStyle() {
    return optionStyle;
  }

  public List<RatingModel> getOptions() {
    return options;
  }

  public Map<String, Object> getPlan() {
    return plan;
  }

  public String getPopupName() {
    return popupName;
  }

  public Style getStyle() {
    // When no style was parsed, each call returns a fresh Style that is not stored, so changes
    // made through that object's setters are lost; use setStyle to keep one. The fresh Style still
    // supplies defaults through its own getters.
    if (style == null) return new Style();
    return style;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public String getViewType() {
    return viewType;
  }

  public String getmSource() {
    return mSource;
  }

  public boolean isCancelable() {
    // Example: with no non_dismissible key the field stays false, so this returns true.
    return !nonDismissible;
  }

  public void setBackground(DayNightModel background) {
    this.background = background;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public void setButtons(List<Button> buttons) {
    this.buttons = buttons;
  }

  public void setCtaAction(String ctaAction) {
    this.ctaAction = ctaAction;
  }

  public void setCtaTitle(String ctaTitle) {
    this.ctaTitle = ctaTitle;
  }

  public void setDefaultText(String defaultText) {
    this.defaultText = defaultText;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDismiss(Dismiss dismiss) {
    this.dismiss = dismiss;
  }

  public void setExpiryTime(String expiryTime) {
    this.expiryTime = expiryTime;
  }

  public void setFeedbackCtaTitle(String feedbackCtaTitle) {
    this.feedbackCtaTitle = feedbackCtaTitle;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }


  public void setLottie(String lottie) {
    this.lottie = lottie;
  }

  public void setOptionStyle(String optionStyle) {
    this.optionStyle = optionStyle;
  }

  public void setOptions(List<RatingModel> options) {
    this.options = options;
  }

  public void setStyle(Style style) {
    this.style = style;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setViewType(String viewType) {
    this.viewType = viewType;
  }

  public void setmSource(String mSource) {
    this.mSource = mSource;
  }

  /**
   * One theme's background, chosen by DayNightModel.getBackGround. It holds image, icon, logo,
   * solid colour, gradient, avatar and animation entries plus a type.
   */
  public static class Background implements Serializable {
    @Expose
    @SerializedName("image")
    String                        imageUrl;
    @Expose
    @SerializedName("icon")
    String                        iconUrl;
    @Expose
    @SerializedName("logo")
    String                        logo;
    @Expose
    @SerializedName("solid")
    String                        solidColor;
    @Expose
    @SerializedName("gradient")
    GradientColor                 gradient;
    @Expose
    @SerializedName("coach_avatar")
    String                        coachAvatar;
    @Expose
    @SerializedName("lottie_background")
    String                        lottieBackground;
    @Expose
    @SerializedName("type")
    String                        type;

    public String getCoachAvatar() {
      return coachAvatar;
    }

    public GradientColor getGradient() {
      return gradient;
    }

    public String getIconUrl() {
      // Falls back to the logo when no icon is set
      if (TextUtils.isEmpty(iconUrl)) iconUrl = logo;
      // The fallback writes logo into iconUrl, so once a non-empty logo has been copied, the field
      // itself holds it.
      return iconUrl;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getLottieBackground() {
      return lottieBackground;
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
   * One action button. Besides title and style it carries what its action needs: a payload map,
   * product id and type, screen type, share text and image, and a uri resolved by host type.
   */
  public static class Button implements Serializable {
    @Expose
    @SerializedName("title")
    String  title;
    @Expose
    @SerializedName("id")
    String  id;
    @Expose
    @SerializedName("action")
    String  action;
    @Expose
    @SerializedName("subtitle")
    String  subTitle;
    @Expose
    @SerializedName("type")
    String  type;
    @Expose
    @SerializedName("payload")
    Map<String, Object> payload;
    @Expose
    @SerializedName("style")
    Style   style;
    @Expose
    @SerializedName("uri")
    String uri;
    @Expose
    @SerializedName("productId")
    protected String productId;
    @Expose
    @SerializedName("product_type")
    protected String productType;
    @Expose
    @SerializedName("screen_type")
    String screenType;
    @Expose
    @SerializedName("share_link")
    String  shareLink;
    @Expose
    @SerializedName("share_message")
    String  shareMessage;
    @Expose
    @SerializedName("share_image")
    String  shareImage;

    /**
     * Selects the base URL that getUri prepends: coach or bot. Any other value, null or empty
     * leaves the uri unchanged.
     */
    @Expose
    @SerializedName("host_type")
    String hostType;
    @Expose
    @SerializedName("token_type")
    String tokenType;
    @Expose
    @SerializedName("flow_type")
    String flowType;

    /**
     * Not bound to JSON, like the popup's own mSource; it is set through setmSource.
     */
    public String mSource;

    public String getAction() {
      return action;
    }

    public String getFlowType() {
      return flowType;
    }

    public String getHostType() {
      return hostType;
    }

    public String getId() {
      return id;
    }

    public Map<String, Object> getPayload() {
      return payload;
    }

    public String getProductId() {
      return productId;
    }

    public String getProductType() {
      return productType;
    }

    public String getScreenType() {
      return screenType;
    }

    public String getShareImage() {
      return shareImage;
    }

    public String getShareLink() {
      return shareLink;
    }

    public String getShareMessage() {
      return shareMessage;
    }

    public Style getStyle() {
      return style;
    }

    public String getSubTitle() {
      return subTitle;
    }

    public String getTitle() {
      return title;
    }

    public String getTokenType() {
      return tokenType;
    }

    public String getType() {
      return type;
    }

    // Relative URIs are prefixed with the base URL of their host type
    public String getUri() {
      // Example: hostType coach with uri /plans returns InAppManager.apiUrl followed by /plans.
      // The comparison is case-sensitive, so Coach falls through to the plain uri.
      if(TextUtils.isEmpty(hostType)) return uri;
      else {
        if(hostType.equals("coach")) return InAppManager.apiUrl+uri;
        else if(hostType.equals("bot")) return InAppManager.botUrl+uri;
        else return  uri;
      }
    }

    public String getmSource() {
      return mSource;
    }

    public void setAction(String action) {
      this.action = action;
    }

    public void setHostType(String hostType) {
      this.hostType = hostType;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setPayload(Map<String, Object> payload) {
      this.payload = payload;
    }

    public void setProductId(String productId) {
      this.productId = productId;
    }

    public void setProductType(String productType) {
      this.productType = productType;
    }

    public void setStyle(Style style) {
      this.style = style;
    }

    public void setSubTitle(String subTitle) {
      this.subTitle = subTitle;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setUri(String uri) {
      this.uri = uri;
    }

    public void setmSource(String mSource) {
      this.mSource = mSource;
    }
  }

  /**
   * Gradient colour list with an optional night list; only the day list has a setter.
   */
  public static class GradientColor implements Serializable {

    @Expose
    @SerializedName("colors")
    List<String> colors;
    @Expose
    @SerializedName("colors_night")
    List<String>                          colorsNight;

    public List<String> getColors() {
      // Compares the app-wide default mode set on AppCompatDelegate, so only an explicit
      // MODE_NIGHT_YES selects the night list. Follow-system or other modes, or a null night list,
      // return the day colours.
      if (colorsNight != null && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
        return colorsNight;
      } else {
        return colors;
      }
    }

    public void setColors(List<String> colors) {
      this.colors = colors;
    }
  }

  /**
   * One selectable element inside a rating choice, read from its elements array. Only some fields
   * have setters.
   */
  public static class Options implements Serializable {
    @Expose @SerializedName("action") private String action;

    @Expose @SerializedName("title") String title;

    @Expose @SerializedName("uri") private String uri;

    @Expose @SerializedName("hint") private String hint;

    @Expose @SerializedName("type") private String type;

    @Expose @SerializedName("elementId") String optionId;
    @Expose @SerializedName("image_url") String imageUrl;
    /**
     * A missing selected key leaves this false; setSelected changes it on this object.
     */
    @Expose @SerializedName("selected") boolean selected;

    public String getAction() {
      return action;
    }

    public String getHint() {
      return hint;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getOptionId() {
      return optionId;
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

    public boolean isSelected() {
      return selected;
    }

    public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
    }

    public void setOptionId(String optionId) {
      this.optionId = optionId;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }

  /**
   * One choice in the popup's options list. It carries a numeric value, texts for a follow-up
   * feedback step, images, nested elements, a payload and an action.
   */
  public static class RatingModel implements Serializable {
    @Expose @SerializedName("text") String text;
    /**
     * Primitive int, so a missing value key reads as 0, the same as an explicit 0.
     */
    @Expose @SerializedName("value") int value;
    @Expose @SerializedName("subtitle") String subTitle;
    @Expose @SerializedName("feedback_hint") String feedbackHint;
    /**
     * The JSON key feedback_text lands in titleText, while user_text lands in feedbackText, which
     * getFeedbackText returns.
     */
    @Expose @SerializedName("feedback_text") String titleText;
    @Expose @SerializedName("feedback_title") String feedbackTitle;
    @Expose @SerializedName("option_style") String optionStyle;
    @Expose @SerializedName("image") Image images;
    /**
     * The nested elements array becomes Options objects, exposed through getOptions.
     */
    @Expose @SerializedName("elements") List<Options> options;
    @Expose @SerializedName("payload") Map<String, Object> payload;
    @Expose @SerializedName("action") String action;
    @Expose @SerializedName("uri") String uri;
    @Expose @SerializedName("elementId") String elementId;
    @Expose @SerializedName("elements_header") String optionHeader;
    @Expose @SerializedName("user_text") String feedbackText;

    public String getAction() {
      return action;
    }

    public String getElementId() {
      return elementId;
    }

    public String getFeedbackHint() {
      return feedbackHint;
    }

    public String getFeedbackText() {
      return feedbackText;
    }

    public String getFeedbackTitle() {
      return feedbackTitle;
    }

    public Image getImages() {
      return images;
    }

    public String getOptionHeader() {
      return optionHeader;
    }

    public String getOptionStyle() {
      return optionStyle;
    }

    public List<Options> getOptions() {
      return options;
    }

    public Map<String, Object> getPayload() {
      return payload;
    }

    public String getSubTitle() {
      return subTitle;
    }

    public String getText() {
      return text;
    }

    public String getTitleText() {
      return titleText;
    }

    public String getUri() {
      return uri;
    }

    public int getValue() {
      return value;
    }

    public void setAction(String action) {
      this.action = action;
    }

    public void setElementId(String elementId) {
      this.elementId = elementId;
    }

    public void setFeedbackHint(String feedbackHint) {
      this.feedbackHint = feedbackHint;
    }

    public void setFeedbackText(String feedbackText) {
      this.feedbackText = feedbackText;
    }

    public void setOptionHeader(String optionHeader) {
      this.optionHeader = optionHeader;
    }

    public void setOptions(List<Options> options) {
      this.options = options;
    }

    public void setPayload(Map<String, Object> payload) {
      this.payload = payload;
    }

    public void setText(String text) {
      this.text = text;
    }

    public void setValue(int value) {
      this.value = value;
    }
  }

  /**
   * Rules for closing the popup: an aggressive flag, an expiry, and the close cross and its delay.
   */
  public static class Dismiss implements Serializable {
    @Expose
    @SerializedName("aggressive")
    boolean  aggressive;
    @Expose
    @SerializedName("expires_after")
    Long auto_expire_after;
    @Expose
    @SerializedName("cross")
    String cross;
    /**
     * Also a boxed Long that is null when cross_delay is absent.
     */
    @Expose
    @SerializedName("cross_delay")
    Long cross_delay;

    public Long getAuto_expire_after() {
      return auto_expire_after;
    }

    public String getCross() {
      return cross;
    }

    public Long getCross_delay() {
      return cross_delay;
    }

    public boolean isAggressive() {
      return aggressive;
    }

    public void setAggressive(boolean aggressive) {
      this.aggressive = aggressive;
    }

    public void setAuto_expire_after(Long auto_expire_after) {
      this.auto_expire_after = auto_expire_after;
    }

    public void setCross(String cross) {
      this.cross = cross;
    }

    public void setCross_delay(Long cross_delay) {
      this.cross_delay = cross_delay;
    }
  }

  /**
   * Text and url pair with getters only and no setters.
   */
  public static class Links implements Serializable {
    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("url")
    private String url;

    public String getText() {
      return text;
    }

    public String getUrl() {
      return url;
    }
  }

  /**
   * Colour strings for title, description and background. The JSON key description fills subtitle,
   * and title is read through getTitleColor.
   */
  public static class Style implements Serializable {
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("description")
    String subtitle;
    @Expose
    @SerializedName("bg")
    String background;

    public String getBackground() {
      // A null background becomes white and is stored; an empty string is returned unchanged.
      if (background == null) background = "#ffffff";
      return background;
    }

    public String getSubtitleColor() {
      // Unlike getBackground, this uses TextUtils.isEmpty, so both null and an empty string become
      // grey, which is then stored.
      if (TextUtils.isEmpty(subtitle)) subtitle = "#C0C0C0";
      return subtitle;
    }

    public String getTitleColor() {
      // No default: returns null when the key was absent.
      return title;
    }

    public void setBackground(String background) {
      this.background = background;
    }

    public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
    }

    public void setTitleColor(String title) {
      this.title = title;
    }
  }

  /**
   * Three image strings keyed selected, unfilled and filled, with getters only.
   */
  public static class Image implements Serializable {
    @Expose
    @SerializedName("selected")
    String selected;

    @Expose
    @SerializedName("unfilled")
    String unfilled;

    @Expose
    @SerializedName("filled")
    String filled;

    public String getFilled() {
      return filled;
    }

    public String getSelected() {
      return selected;
    }

    public String getUnfilled() {
      return unfilled;
    }
  }


  /**
   * Pair of Background objects for day and night themes.
   */
  public static class DayNightModel implements Serializable {
    @Expose
    @SerializedName("day")
    Background backgroundDay;
    @Expose
    @SerializedName("night")
    Background backgroundNight;

    public Background getBackGround() {
      // Same rule as GradientColor.getColors: the night entry is returned only when it exists and
      // the default mode is MODE_NIGHT_YES. Otherwise the day entry is returned, and it may itself
      // be null.
      if (backgroundNight != null && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
        return backgroundNight;
      } else {
        return backgroundDay;
      }
    }

    public Background getBackgroundDay() {
      return backgroundDay;
    }

    public Background getBackgroundNight() {
      return backgroundNight;
    }

    public void setBackgroundDay(Background backgroundDay) {
      this.backgroundDay = backgroundDay;
    }

    public void setBackgroundNight(Background backgroundNight) {
      this.backgroundNight = backgroundNight;
    }
  }
}

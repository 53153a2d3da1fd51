/*
 * Carries a privacy or terms screen as parsed by Gson: a title and subtitle, a link with its
 * display text, a Cta, and a list of Faq entries. The fields are package-private, so other classes
 * in this package can read or set them without the accessors.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PrivacyTermsModel implements Serializable {

    @Expose
    @SerializedName(value = "title")
    String title;

    @Expose
    @SerializedName(value = "link_text")
    String linkText;

    @Expose
    @SerializedName(value = "link")
    String link;

    /**
     * Resolves to the package-level Cta type, not ReferralModel's nested Cta, which would need
     * qualifying here.
     */
    @Expose
    @SerializedName(value = "cta")
    Cta cta;

    @Expose
    @SerializedName(value = "subtitle")
    String subtitle;

    /**
     * Null when the key is absent; there is no empty-list default.
     */
    @Expose
    @SerializedName(value = "faq")
    List<Faq> faq;


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCta(Cta cta) {
        this.cta = cta;
    }

    public Cta getCta() {
        return cta;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkText() {
        return linkText;
    }


    public String getSubtitle() {
        return subtitle;
    }


    public List<Faq> getFaq() {
        return faq;
    }

    public void setFaq(List<Faq> faq) {
        this.faq = faq;
    }

    /**
     * One FAQ entry. JSON "title" becomes questionTitle and "collapsible" becomes collapsable, so
     * the Java spelling differs from the key. isExpanded has a getter but no setter, so it keeps
     * whatever was parsed, which is false when absent.
     */
    public static class Faq implements Serializable {
        @Expose
        @SerializedName(value = "title")
        String questionTitle;
        @Expose
        @SerializedName(value = "collapsible")
        boolean collapsable;
        @Expose
        @SerializedName(value = "text")
        String text;
        @Expose
        @SerializedName(value = "isExpanded")
        boolean isExpanded;

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getText() {
            return text;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isCollapsable() {
            return collapsable;
        }
    }
}

/*
 * Describes a feedback popup read from JSON by Gson: a title, a button label, selectable feedback
 * categories and an input hint.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so keys missing from the JSON leave null rather than failing.
 */
data class GenericPopup(
        @Expose
        @SerializedName("title")
        var title: String?,
        @Expose
        @SerializedName("cta_title")
        var ctaTitle: String?,
        @Expose
        @SerializedName("options")
        var options: List<FeedbackCategory>?,
        @Expose
        @SerializedName("feedback_placeholder")
        var hint: String?) : Serializable

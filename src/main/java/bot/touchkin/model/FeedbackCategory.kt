/*
 * One feedback option as an element id plus text, both nullable and mutable, each marked with
 * Expose for Gson.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeedbackCategory(
        @Expose
        @SerializedName("elementId")
        var elementID: String?,
        @Expose
        @SerializedName("text")
        var text: String?
) : Serializable

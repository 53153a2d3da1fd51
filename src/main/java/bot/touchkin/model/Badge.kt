/*
 * Carries a badge count and two colors from JSON, where the key background fills the property
 * color and every field is nullable.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Badge (
    @SerializedName("count")
    val count: Int?,
    @SerializedName("background")
    val color : String?,
    @SerializedName("text_color")
    val textColor: String?
): Serializable

/*
 * Carries a gradient's color strings plus its direction and orientation text, read from JSON;
 * every field may be null.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class Gradient(
    @SerializedName("colors")
    val colors: List<String>?,
    @SerializedName("direction")
    val direction: String?,
    @SerializedName("orientation")
    val orientation: String?
):Serializable

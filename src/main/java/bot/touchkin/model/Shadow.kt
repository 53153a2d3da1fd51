/*
 * Holds shadow settings from JSON; each field defaults to null, so any may be omitted.
 */
package bot.touchkin.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Shadow(
    @SerializedName("color") val color: String? = null,
    @SerializedName("opacity") val opacity: Float? = null,
    @SerializedName("x") val x: Int? = null,
    @SerializedName("y") val y: Int? = null,
    @SerializedName("radius") val radius: Float? = null
) : Serializable

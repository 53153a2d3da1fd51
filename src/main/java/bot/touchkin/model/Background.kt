/*
 * Describes a background read from JSON as a type, a solidColor taken from the key solid, a
 * Gradient and an opacity, each nullable so any key may be missing.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Background (
    @SerializedName("type")
    val type: String?,

    @SerializedName("solid")
    val solidColor: String?,

    @SerializedName("gradient")
    val gradient: Gradient?,

    @SerializedName("opacity")
    val opacity:Float?
) : Serializable

/*
 * Describes a card border as a style, a list of colors and a width, all nullable and read from
 * JSON keys of the same names.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CardBorder (
    @SerializedName("style")
    val style: String?,

    @SerializedName("colors")
    val colors: List<String>?,

    @SerializedName("width")
    val width: Int?
) : Serializable

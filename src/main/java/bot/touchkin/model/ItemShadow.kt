/*
 * Shadow style for a JournalItem: a color string and an optional opacity.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ItemShadow(
    @field:SerializedName("color") val color: String?,
    @field:SerializedName("opacity") val opacity: Float?
) : Serializable

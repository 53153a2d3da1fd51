/*
 * Tag label read from JSON: title text, its color and a Background, each null when its key is
 * absent.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ItemTag(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("title_color") val titleColor: String?,
    @field:SerializedName("background") val background: Background?
) : Serializable

/*
 * Holds a tag's label and colours from JSON, reusing CardsItem.Background for its background; any
 * missing key stays null.
 */
package bot.touchkin.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tag(
    @SerializedName("bg_color") val bgColor: String?,
    @SerializedName("bg_opacity") val bgOpacity: Int?,
    @SerializedName("background") val background: CardsItem.Background?,
    @SerializedName("title") val title: String?,
    @SerializedName("title_color") val titleColor: String?,
    @SerializedName("left_icon") val leftIcon: String?
) : Serializable {

}

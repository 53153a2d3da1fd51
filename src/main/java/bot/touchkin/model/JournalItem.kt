/*
 * One card inside a journal section, mapped from JSON by Gson. The JSON key type fills cardType,
 * options nests ItemCta buttons and shadow holds an ItemShadow. All fields are nullable, so any
 * key the JSON omits stays null.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class JournalItem(
    @field:SerializedName("type") val cardType: String?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("title_color") val titleColor: String?,
    @field:SerializedName("elementId") val elementId: String?,
    @field:SerializedName("background") val background: Background?,
    @field:SerializedName("options") val options: List<ItemCta>?,
    @field:SerializedName("icon") val icon: String?,
    @field:SerializedName("shadow") val shadow: ItemShadow?,
    @field:SerializedName("action") val action: String?,
) : Serializable

/*
 * Call-to-action parsed by Gson through the SerializedName keys on backing fields; every field is
 * nullable, so an absent key leaves null.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills payload with untyped values, so JSON numbers arrive as Double.
 */
data class ItemCta(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("title_color") val titleColor: String?,
    @field:SerializedName("background") val background: String?,
    @field:SerializedName("action") val action: String?,
    @field:SerializedName("show_disclosure") val showDisclosure: Boolean?,
    @field:SerializedName("border") val border: CardBorder?,
    @field:SerializedName("payload") val payload: Map<String, Any?>?
) : Serializable

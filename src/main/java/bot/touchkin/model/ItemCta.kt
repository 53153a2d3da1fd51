package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Java serialization of an instance fails unless the runtime payload map and its values are
 * serializable.
 */
data class ItemCta(
    @field:c_2("title") val title: String?,
    @field:c_2("title_color") val titleColor: String?,
    @field:c_2("background") val background: String?,
    @field:c_2("action") val action: String?,
    @field:c_2("show_disclosure") val showDisclosure: Boolean?,
    @field:c_2("border") val border: CardBorder?,
    @field:c_2("payload") val payload: Map<String, Any?>?
) : Serializable

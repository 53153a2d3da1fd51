package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * The cardType property carries the annotation name "type", and elementId is camelCase, unlike the
 * other snake_case names.
 */
data class JournalItem(
    @field:c_2("type") val cardType: String?,
    @field:c_2("title") val title: String?,
    @field:c_2("title_color") val titleColor: String?,
    @field:c_2("elementId") val elementId: String?,
    @field:c_2("background") val background: Background?,
    @field:c_2("options") val options: List<ItemCta>?,
    @field:c_2("icon") val icon: String?,
    @field:c_2("shadow") val shadow: ItemShadow?,
    @field:c_2("action") val action: String?,
) : Serializable

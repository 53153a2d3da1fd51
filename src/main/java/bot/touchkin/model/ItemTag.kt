package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Implements Serializable, so background's type must be serializable too for Java serialization.
 */
data class ItemTag(
    @field:c_2("title") val title: String?,
    @field:c_2("title_color") val titleColor: String?,
    @field:c_2("background") val background: Background?
) : Serializable

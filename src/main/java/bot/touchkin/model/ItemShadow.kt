package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Both fields are nullable, so readers must handle a missing colour or opacity.
 */
data class ItemShadow(
    @field:c_2("color") val color: String?,
    @field:c_2("opacity") val opacity: Float?
) : Serializable

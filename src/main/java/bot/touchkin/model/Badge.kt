package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * The color field is read from the key "background", not "color".
 */
data class Badge (
    @c_2("count")
    val count: Int?,
    @c_2("background")
    val color : String?,
    @c_2("text_color")
    val textColor: String?
): Serializable

package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Unlike Border, no defaults exist, so every argument must be passed, even null.
 */
data class CardBorder (
    @c_2("style")
    val style: String?,

    @c_2("colors")
    val colors: List<String>?,

    @c_2("width")
    val width: Int?
) : Serializable

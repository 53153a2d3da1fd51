package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * The key "color" holds a list. Null defaults allow constructing Border() with no arguments.
 */
data class Border(
        @c_2("color")
        val colors: List<String>? = null,
        @c_2("width")
        val width: Int? = null
) : Serializable

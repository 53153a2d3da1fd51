package bot.touchkin.model

import java.io.Serializable

import r5.c_2

/**
 * Only image is nullable; filled and color must always be present.
 */
data class Point(
    @field:c_2("filled")
    val filled: Boolean,
    @field:c_2("color")
    val color: String,
    @field:c_2("image")
    val image: String?
) : Serializable

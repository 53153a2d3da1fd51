/*
 * One point of a progress line: whether it is filled, its color string and an optional image.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class Point(
    @field:SerializedName("filled")
    val filled: Boolean,
    @field:SerializedName("color")
    val color: String,
    @field:SerializedName("image")
    val image: String?
) : Serializable

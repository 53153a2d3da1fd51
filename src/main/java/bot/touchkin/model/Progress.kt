/*
 * Pairs the line_type string with the list of Point entries that make up a progress line.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class Progress(
    @field:SerializedName("line_type")
    val lineType: String,
    @field:SerializedName("points")
    val points: List<Point>
) : Serializable

/*
 * Holds a border's color list, read from the JSON key color, and its width, and since both default
 * to null, Border() with no arguments is valid.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Border(
        @SerializedName("color")
        val colors: List<String>? = null,
        @SerializedName("width")
        val width: Int? = null
) : Serializable

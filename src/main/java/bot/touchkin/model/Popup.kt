/*
 * Describes a popup by nullable type, title and description strings, each mapped by Gson from the
 * same-named key.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class Popup (
    @field:SerializedName("type")
    val type: String?,
    @field:SerializedName("title")
    val title: String?,
    @field:SerializedName("description")
    val description: String?
) : Serializable

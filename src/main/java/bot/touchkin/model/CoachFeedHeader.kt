/*
 * Holds header text as a title and a subtitle, each with its own color string, all nullable and
 * read from snake_case JSON keys.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CoachFeedHeader(
    @SerializedName("title") val title: String?,
    @SerializedName("title_color") val titleColor: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("subtitle_color") val subtitleColor: String?
): Serializable

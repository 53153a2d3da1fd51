/*
 * Groups feed cards under one category, header and background. Because items is nullable, a
 * missing key yields null rather than an empty list.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CoachFeedSection(
        @SerializedName("category")
        val category: String?,
        @SerializedName("viewId")
        val viewId: String?,
        @SerializedName("background")
        val background: Background?,
        @SerializedName("header")
        val header: CoachFeedHeader?,
        @SerializedName("items")
        val items: List<CoachFeedItem>?
) : Serializable

package bot.touchkin.model

import java.io.Serializable

import r5.SerializedName

/**
 * title and titleColor are non-null types; only accessoryView may be null.
 */
data class Header(
        @SerializedName("title")
        val title: String,
        @SerializedName("title_color")
        val titleColor: String,
        @SerializedName("accessory_view")
        val accessoryView: AccessoryView?

        ):Serializable

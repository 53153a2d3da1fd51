/*
 * Holds a header title, its color and an optional accessory view, read from JSON by Gson.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so title and titleColor can still end up null despite their
 * non-null types if the keys are absent.
 */
data class Header(
        @SerializedName("title")
        val title: String,
        @SerializedName("title_color")
        val titleColor: String,
        @SerializedName("accessory_view")
        val accessoryView: AccessoryView?

        ):Serializable

/*
 * Holds one coach feed card as read from JSON. It carries text and colours, icons, nested
 * background, border, badge, tag and call-to-action objects, and a completion flag. Being
 * Serializable, a whole item can be passed as a Java-serialized object.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CoachFeedItem(
        @SerializedName("card_type")
        val cardType: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("title_color")
        val titleColor: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("subtitle_color")
        val subtitleColor: String?,
        @SerializedName("elementId")
        val elementId: String?,
        @SerializedName("icon")
        val icon: String?,
        @SerializedName("background")
        val background: Background?,
        @SerializedName("border")
        val border: CardBorder?,
        @SerializedName("badge")
        val badge: Badge?,
        @SerializedName("action")
        val action: String?,
        @SerializedName("tag")
        val tag: ItemTag?,
        @SerializedName("cta")
        val cta: ItemCta?,
        @SerializedName("completed")
        val completed: Boolean?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("description_color")
        val descriptionColor: String?,
        @SerializedName("right_icon")
        val rightIcon: String?,
        @SerializedName("todoId")
        val todoId: String?
) : Serializable

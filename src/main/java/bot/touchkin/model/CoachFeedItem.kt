package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Every property is nullable, so consumers must handle any field being absent, and completed can
 * be null as well as false. Java serialization also needs Background, CardBorder, Badge, ItemTag
 * and ItemCta to be Serializable.
 */
data class CoachFeedItem(
        @c_2("card_type")
        val cardType: String?,
        @c_2("title")
        val title: String?,
        @c_2("title_color")
        val titleColor: String?,
        @c_2("subtitle")
        val subtitle: String?,
        @c_2("subtitle_color")
        val subtitleColor: String?,
        @c_2("elementId")
        val elementId: String?,
        @c_2("icon")
        val icon: String?,
        @c_2("background")
        val background: Background?,
        @c_2("border")
        val border: CardBorder?,
        @c_2("badge")
        val badge: Badge?,
        @c_2("action")
        val action: String?,
        @c_2("tag")
        val tag: ItemTag?,
        @c_2("cta")
        val cta: ItemCta?,
        @c_2("completed")
        val completed: Boolean?,
        @c_2("description")
        val description: String?,
        @c_2("description_color")
        val descriptionColor: String?,
        @c_2("right_icon")
        val rightIcon: String?,
        @c_2("todoId")
        val todoId: String?
) : Serializable

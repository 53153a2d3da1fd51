package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * items may be null as well as empty, and consumers must handle both.
 */
data class CoachFeedSection(
        @c_2("category")
        val category: String?,
        @c_2("viewId")
        val viewId: String?,
        @c_2("background")
        val background: Background?,
        @c_2("header")
        val header: CoachFeedHeader?,
        @c_2("items")
        val items: List<CoachFeedItem>?
) : Serializable

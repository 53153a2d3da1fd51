package bot.touchkin.model

import java.io.Serializable
import r5.a_2
import r5.c_2

/**
 * Changing either var changes hashCode, which breaks lookups in hash-based collections holding the
 * instance.
 */
data class FeedbackCategory(
        @a_2
        @c_2("elementId")
        var elementID: String?,
        @a_2
        @c_2("text")
        var text: String?
) : Serializable

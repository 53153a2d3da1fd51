package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * items may be null or empty, so callers should handle both cases.
 */
data class JournalScreenItem(
    @field:c_2("items") val items: List<JournalItem>?
) : Serializable

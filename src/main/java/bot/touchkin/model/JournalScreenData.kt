package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Only sections may be null; title and sosTitle have non-null Kotlin types.
 */
data class JournalScreenData(
    @field:c_2("title") val title: String,
    @field:c_2("sos_title") val sosTitle: String,
    @field:c_2("sections") val sections: List<JournalScreenItem>?
) : Serializable

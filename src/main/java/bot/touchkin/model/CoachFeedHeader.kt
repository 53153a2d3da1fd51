package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Every field is nullable, so callers must handle a missing title or colors.
 */
data class CoachFeedHeader(
    @c_2("title") val title: String?,
    @c_2("title_color") val titleColor: String?,
    @c_2("subtitle") val subtitle: String?,
    @c_2("subtitle_color") val subtitleColor: String?
): Serializable

package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * All fields are non-null; Java serialization also requires CoachFeedSection to be Serializable.
 */
data class CoachFeedData(
    @c_2("nickname") val nickname: String,
    @c_2("title") val title: String,
    @c_2("sos_title") val sosTitle: String,
    @c_2("sections") val sections: List<CoachFeedSection>
): Serializable

/*
 * Holds a coach feed payload with a nickname, a title, an sosTitle read from the key sos_title and
 * a list of CoachFeedSection items, all declared non-null.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CoachFeedData(
    @SerializedName("nickname") val nickname: String,
    @SerializedName("title") val title: String,
    @SerializedName("sos_title") val sosTitle: String,
    @SerializedName("sections") val sections: List<CoachFeedSection>
): Serializable

/*
 * Root of the journal screen JSON: title and sos_title are declared non-nullable, while sections,
 * each wrapping a list of JournalItem cards, may be null.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class JournalScreenData(
    @field:SerializedName("title") val title: String,
    @field:SerializedName("sos_title") val sosTitle: String,
    @field:SerializedName("sections") val sections: List<JournalScreenItem>?
) : Serializable

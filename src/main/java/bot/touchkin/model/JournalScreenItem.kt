/*
 * Groups journal cards; items is null when the JSON omits it.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class JournalScreenItem(
    @field:SerializedName("items") val items: List<JournalItem>?
) : Serializable

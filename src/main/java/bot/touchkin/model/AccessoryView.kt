package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * completedCount is read from the key "unlocked_count", not "completed_count"; both counts are
 * nullable, so check before use.
 */
data class AccessoryView(
    @c_2("card_type")
    val cardType: String,
    @c_2("title")
    val title : String,
    @c_2("title_color")
    val titleColor : String,
    @c_2("action")
    val action: String?,
    @c_2("toolpackId")
    val toolpackId: String?,
    @c_2("total_count")
    val totalCount : Int?,
    @c_2("unlocked_count")
    val completedCount : Int?,
    @c_2("filled_color")
    val filledColor : String?,
    @c_2("unfilled_color")
    val unfilledColor : String?
):Serializable

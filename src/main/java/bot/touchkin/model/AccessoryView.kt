/*
 * Models an accessory card read from JSON. Each property is bound to its JSON key by
 * SerializedName, and the class is Serializable so an instance can be passed as one object.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The JSON key unlocked_count fills completedCount, and toolpackId keeps its camelCase key while
 * the other keys are snake_case.
 */
data class AccessoryView(
    @SerializedName("card_type")
    val cardType: String,
    @SerializedName("title")
    val title : String,
    @SerializedName("title_color")
    val titleColor : String,
    @SerializedName("action")
    val action: String?,
    @SerializedName("toolpackId")
    val toolpackId: String?,
    @SerializedName("total_count")
    val totalCount : Int?,
    @SerializedName("unlocked_count")
    val completedCount : Int?,
    @SerializedName("filled_color")
    val filledColor : String?,
    @SerializedName("unfilled_color")
    val unfilledColor : String?
):Serializable

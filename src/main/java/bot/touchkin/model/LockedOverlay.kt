package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * [background] uses the shared [CardsItem.Background] model.
 */
data class LockedOverlay(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("title_color") val titleColor: String?,
    @field:SerializedName("background") val background: CardsItem.Background?,
    @field:SerializedName("icon") val icon: String?
) : Serializable

package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * [background] uses the shared [CardsItem.Background] model.
 */
data class LockedOverlay(
    @field:c_2("title") val title: String?,
    @field:c_2("title_color") val titleColor: String?,
    @field:c_2("background") val background: CardsItem.Background?,
    @field:c_2("icon") val icon: String?
) : Serializable

/*
 * Carries a slide set read through Gson: a type, one Cta, and cards.
 */
package bot.touchkin.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SlidesModel(
    @Expose @SerializedName("type") var type: String,
    @Expose @SerializedName("cta") var cta: Cta,
    @Expose @SerializedName("cards") var sliderList: List<Cards>
) : Serializable {

    /**
     * A card's title or background_image missing from JSON stays null.
     */
    data class Cards(
        @Expose @SerializedName("title") var title: String?,
        @Expose @SerializedName("background_image") var bgImage: String?
    ) : Serializable
}

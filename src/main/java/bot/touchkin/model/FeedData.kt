/*
 * Carries the top-level feed: sections, the wsyaTalk object, titles, nickname and a highlight
 * flag. Though typed non-null, Gson may still leave fields null when keys are missing.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class FeedData(
        @SerializedName("sections")
        val sections: List<Section>,
        @SerializedName("wysa_talk")
        val wsyaTalk: WsyaTalk,
        @SerializedName("sos_title")
        val sosTitle: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("highlight_journey")
        val highlightJourney: Boolean,
        @SerializedName("nickname")
        val nickname: String
) : Serializable

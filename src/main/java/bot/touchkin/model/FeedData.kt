package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Every property is non-nullable, and Section and WsyaTalk must also be Serializable.
 */
data class FeedData(
        @c_2("sections")
        val sections: List<Section>,
        @c_2("wysa_talk")
        val wsyaTalk: WsyaTalk,
        @c_2("sos_title")
        val sosTitle: String,
        @c_2("title")
        val title: String,
        @c_2("highlight_journey")
        val highlightJourney: Boolean,
        @c_2("nickname")
        val nickname: String
) : Serializable

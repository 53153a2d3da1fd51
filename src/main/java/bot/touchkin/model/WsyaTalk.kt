package bot.touchkin.model

import r5.c_2
import java.io.Serializable

/**
 * payload's default is only usable when icon is passed by name.
 */
data class WsyaTalk(@c_2("content_icon") val image: String,
                    @c_2("text") val text: String,
                    @c_2("text_color") val textColor: String,
                    @c_2("payload") var payload: Map<String, Any>? = null,
                    @c_2("icon") val icon: String) : Serializable

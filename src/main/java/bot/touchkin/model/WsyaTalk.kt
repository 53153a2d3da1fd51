/*
 * Maps content_icon to image and text_color to textColor. Payload is the only optional field.
 */
package bot.touchkin.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WsyaTalk(@SerializedName("content_icon") val image: String,
                    @SerializedName("text") val text: String,
                    @SerializedName("text_color") val textColor: String,
                    @SerializedName("payload") var payload: Map<String, Any>? = null,
                    @SerializedName("icon") val icon: String) : Serializable

package bot.touchkin.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * lang and hasVersion differ from their @SerializedName strings; renaming them leaves those strings unchanged.
 */
data class TranslationsModel(@SerializedName("key") val lang: String,
                             @SerializedName("values") val values: Map<String,String>,
                             @SerializedName("hashVersion") val hasVersion: String) : Serializable

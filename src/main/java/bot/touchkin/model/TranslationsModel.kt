package bot.touchkin.model

import r5.c_2
import java.io.Serializable

/**
 * lang and hasVersion differ from their c_2 strings; renaming them leaves those strings unchanged.
 */
data class TranslationsModel(@c_2("key") val lang: String,
                             @c_2("values") val values: Map<String,String>,
                             @c_2("hashVersion") val hasVersion: String) : Serializable

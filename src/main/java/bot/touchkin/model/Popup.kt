package bot.touchkin.model

import java.io.Serializable

import r5.c_2

/**
 * Every field is nullable, so callers must handle a missing value.
 */
data class Popup (
    @field:c_2("type")
    val type: String?,
    @field:c_2("title")
    val title: String?,
    @field:c_2("description")
    val description: String?
) : Serializable

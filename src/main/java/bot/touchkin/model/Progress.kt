package bot.touchkin.model

import java.io.Serializable

import r5.c_2

/**
 * Serializing succeeds only if the concrete points list is Serializable, since List itself isn't.
 */
data class Progress(
    @field:c_2("line_type")
    val lineType: String,
    @field:c_2("points")
    val points: List<Point>
) : Serializable

package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Java serialization throws NotSerializableException if gradient is non-null and Gradient is not
 * Serializable.
 */
data class Background (
    @c_2("type")
    val type: String?,

    @c_2("solid")
    val solidColor: String?,

    @c_2("gradient")
    val gradient: Gradient?,

    @c_2("opacity")
    val opacity:Float?
) : Serializable

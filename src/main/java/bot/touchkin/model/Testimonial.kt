package bot.touchkin.model

import r5.c_2
import java.io.Serializable

/**
 * Both fields are nullable; callers must handle missing text or image.
 */
data class Testimonial(

        @c_2("text")
        val text: String?,

        @c_2("image")
        val image: String?

) : Serializable

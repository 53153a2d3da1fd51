/*
 * Holds one testimonial's text and image, both nullable, as parsed by Gson.
 */
package bot.touchkin.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Testimonial(

        @SerializedName("text")
        val text: String?,

        @SerializedName("image")
        val image: String?

) : Serializable

/*
 * Pairs a credential value with its module type. Expose marks both fields for a Gson setup that
 * serializes only exposed fields.
 */
package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Credential(
        @Expose
        @SerializedName("credential")
        var credential: CharSequence,
        @Expose
        @SerializedName("module_type")
        var moduleType: String
) : Serializable

/*
 * Groups three token sets, found under the JSON keys api, bot and coach, each of which may be
 * null. Every field carries Expose, so a Gson instance set to handle only exposed fields still
 * reads and writes them.
 */
package bot.touchkin.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TokenModel(

        @field:Expose
        @SerializedName("api")
        var apiTokenDetails: TokenDetails?,


        @field:Expose
        @SerializedName("bot")
        var chatTokenDetails: TokenDetails?,

        @field:Expose
        @SerializedName("coach")
        var coachTokenDetails: TokenDetails?

) : Serializable {


    /**
     * Gson does not enforce the non-null Kotlin types here, so a missing JSON key can still leave
     * a field null.
     */
    data class TokenDetails(

            @field:Expose
            @SerializedName("token")
            var token: String,

            @field:Expose
            @SerializedName("refreshToken")
            var refreshToken: String,

            @field:Expose
            @SerializedName("type")
            var type: String,

            @field:Expose
            @SerializedName("expiresIn")
            var expiresIn: Long
    ) : Serializable

}

package bot.touchkin.model

import r5.a_2
import r5.c_2
import java.io.Serializable

/**
 * Each token set is nullable on its own, so one may be present while others are absent.
 */
data class TokenModel(

        @field:a_2
        @c_2("api")
        var apiTokenDetails: TokenDetails?,


        @field:a_2
        @c_2("bot")
        var chatTokenDetails: TokenDetails?,

        @field:a_2
        @c_2("coach")
        var coachTokenDetails: TokenDetails?

) : Serializable {


    /**
     * Must stay Serializable, or serializing a TokenModel holding it fails.
     */
    data class TokenDetails(

            @field:a_2
            @c_2("token")
            var token: String,

            @field:a_2
            @c_2("refreshToken")
            var refreshToken: String,

            @field:a_2
            @c_2("type")
            var type: String,

            @field:a_2
            @c_2("expiresIn")
            var expiresIn: Long
    ) : Serializable

}

package bot.touchkin.model

import java.io.Serializable

import r5.a_2
import r5.c_2

data class MobileNumberModel(
    @field:a_2
    @field:c_2("otp_token")
    var otpToken: String?,
    @field:a_2
    @field:c_2("message")
    var statusMessage: String?,
    @field:a_2
    @field:c_2("expiry_time")
    var expiryTime: String?,
    @field:a_2
    @field:c_2("mobileNumber")
    var mobileNumber: String?,
    @field:a_2
    @field:c_2("emailAddress")
    var emailAddress: String?,
    @field:a_2
    @field:c_2("screen_type")
    var screenType: String?,
    @field:a_2
    @field:c_2("type")
    var type: String?,
) :
    Serializable {
    /**
     * Builds from the argument, not from emailAddress; a null email is appended as the text
     * "null".
     */
    fun getEmailSubtitleText(email: String?): CharSequence {
        return buildString {
            append("Please enter the code we've sent to ")
            append(email)
        }
    }

    /**
     * Uses the argument, not mobileNumber, so a null mobile also shows "null".
     */
    fun getSubtitleText(mobile: String?): CharSequence {
        return buildString {
            append("Please enter the code we've sent to ")
            append(mobile)
        }

    }

}

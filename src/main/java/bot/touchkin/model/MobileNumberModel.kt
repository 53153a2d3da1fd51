/*
 * Holds the data of a one-time-code step, which Gson fills from keys such as otp_token and
 * expiry_time, and builds the prompt text shown when the user is asked for the code.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MobileNumberModel(
    @field:Expose
    @field:SerializedName("otp_token")
    var otpToken: String?,
    @field:Expose
    @field:SerializedName("message")
    var statusMessage: String?,
    @field:Expose
    @field:SerializedName("expiry_time")
    var expiryTime: String?,
    @field:Expose
    @field:SerializedName("mobileNumber")
    var mobileNumber: String?,
    @field:Expose
    @field:SerializedName("emailAddress")
    var emailAddress: String?,
    @field:Expose
    @field:SerializedName("screen_type")
    var screenType: String?,
    @field:Expose
    @field:SerializedName("type")
    var type: String?,
) :
    Serializable {
    /**
     * Builds the prompt from the argument, not from the emailAddress field, so a null argument is
     * appended as the text "null".
     */
    fun getEmailSubtitleText(email: String?): CharSequence {
        return buildString {
            append("Please enter the code we've sent to ")
            append(email)
        }
    }

    /**
     * Gives the same prompt as the email variant, built from the passed mobile value rather than
     * from the stored mobileNumber.
     */
    fun getSubtitleText(mobile: String?): CharSequence {
        return buildString {
            append("Please enter the code we've sent to ")
            append(mobile)
        }

    }

}

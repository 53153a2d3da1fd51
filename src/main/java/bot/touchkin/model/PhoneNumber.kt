/*
 * Carries the sign-up details that Gson writes under the camelCase keys: phone number, country
 * code, email, referral code and date of birth.
 */
package bot.touchkin.model

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * countryCode defaults to "44" only when Kotlin code leaves it out of the constructor call.
 */
data class PhoneNumber(
    @field:Expose
    @field:SerializedName("phoneNumber")
    var mobile: String,

    @field:Expose
    @field:SerializedName("countryCode")
    var countryCode: String?="44",

    @field:Expose
    @field:SerializedName("email")
    var email: CharSequence,

    @field:Expose
    @field:SerializedName("referralCode")
    var referralCode: String,

    @field:Expose
    @field:SerializedName("dob")
    var dateOfBirth :String
    ) :
    Serializable

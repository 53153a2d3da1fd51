package bot.touchkin.model

import java.io.Serializable

import r5.a_2
import r5.c_2

data class PhoneNumber(
    @field:a_2
    @field:c_2("phoneNumber")
    var mobile: String,

    @field:a_2
    @field:c_2("countryCode")
    var countryCode: String?="44",

    @field:a_2
    @field:c_2("email")
    var email: CharSequence,

    @field:a_2
    @field:c_2("referralCode")
    var referralCode: String,

    @field:a_2
    @field:c_2("dob")
    var dateOfBirth :String
    ) :
    Serializable

/*
 * Describes an information screen read from JSON: screen and module types, display text with its
 * content type, option and item cards, credential and action strings, country codes and an
 * optional in-app popup.
 */
package bot.touchkin.model

import inapp.wysa.InAppModel

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so non-null ones such as countryCodes or action may still be
 * null when their key is absent.
 */
data class InformationModel(
    @SerializedName("screen_type")
    val screenType:String,
    @SerializedName("module_type")
    val moduleType:String,
    @SerializedName("image")
    val image:String?,
    @SerializedName("title")
    val title:String?,
    @SerializedName("subtitle")
    val subtitle:String?,
    @SerializedName("description")
    val description:String?,
    @SerializedName("desc_content_type")
    val contentType:String?,
    @SerializedName("options")
    val options:List<CardsItem>?,
    @SerializedName("credential_type")
    val credentialType:String,
    @SerializedName("action")
    val action:String,
    @SerializedName("country_codes")
    val countryCodes: List<EmergencyContactModel.CountryCode>,
    @SerializedName("items")
    val items:List<CardsItem>?,
    @SerializedName("popup")
    val popup:InAppModel?
):Serializable

package bot.touchkin.model

import java.io.Serializable
import r5.c_2

/**
 * Model class to store the Item details
 */
data class Item(

    @field:c_2("feedVersion")
    val feedVersion: String,
    @field:c_2("category")
    val category: String,
    @field:c_2("separator")
    val separator: String,
    @field:c_2("comment")
    val comment: String,
    @field:c_2("subtitle_color")
    val subtitleColor: String?,
    @field:c_2("elementId")
    val elementId: String,
    @field:c_2("card_type")
    val cardType: String?,
    @field:c_2("popup")
    val popupDetails: Popup?,
    @field:c_2("payload")
    val payload: Map<String, Any>,
    @field:c_2("items")
    val testimonials: List<Testimonial>?,
    @field:c_2("left_tag")
    val leftTag: Tag?,
    @field:c_2("right_tag")
    val rightTag: Tag?,
    @field:c_2("title")
    val title: String,
    @field:c_2("subtitle")
    val subtitle: String?,
    @field:c_2("background")
    val background: CardsItem.Background?,
    @field:c_2("locked")
    val isLocked: Boolean? = false,
    @field:c_2("locked_overlay")
    val lockedOverlay: LockedOverlay?,
    @field:c_2("image")
    val image: String?,
    @field:c_2("icon")
    val icon: String?,
    @field:c_2("logo")
    val logo: String?,
    @field:c_2("right_icon")
    val rightIcon: String?,
    @field:c_2("isCompleted")
    val isCompleted: Boolean,
    @field:c_2("cta")
    val cta: Cta?,
    @field:c_2("uri")
    val uri: String?,
    @field:c_2("proof")
    val socialProof: CardsItem.SocialProof?,
    @field:c_2("shadow")
    val shadow: Shadow?,
    @field:c_2("border")
    val border: Border?,
    @field:c_2("pushTo")
    val pushTo: String?,
    @field:c_2("action")
    val action: String?,
    @field:c_2("target_url")
    val targetUrl: String?,
    @field:c_2("bg_color") val bgColor: String?,
    @field:c_2("bg_opacity") val bgOpacity: Int?,
    @field:c_2("title_color") val titleColor: String?,
    @field:c_2("audioContent") val audioContent: Content?,
    @field:c_2("host_type") val host: String?,
    @field:c_2("token_type") val token: String?,
    @field:c_2("cardState") val cardState: String?,
    ) : Serializable

package bot.touchkin.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Model class to store the Item details
 */
data class Item(

    @field:SerializedName("feedVersion")
    val feedVersion: String,
    @field:SerializedName("category")
    val category: String,
    @field:SerializedName("separator")
    val separator: String,
    @field:SerializedName("comment")
    val comment: String,
    @field:SerializedName("subtitle_color")
    val subtitleColor: String?,
    @field:SerializedName("elementId")
    val elementId: String,
    @field:SerializedName("card_type")
    val cardType: String?,
    @field:SerializedName("popup")
    val popupDetails: Popup?,
    @field:SerializedName("payload")
    val payload: Map<String, Any>,
    @field:SerializedName("items")
    val testimonials: List<Testimonial>?,
    @field:SerializedName("left_tag")
    val leftTag: Tag?,
    @field:SerializedName("right_tag")
    val rightTag: Tag?,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("subtitle")
    val subtitle: String?,
    @field:SerializedName("background")
    val background: CardsItem.Background?,
    @field:SerializedName("locked")
    val isLocked: Boolean? = false,
    @field:SerializedName("locked_overlay")
    val lockedOverlay: LockedOverlay?,
    @field:SerializedName("image")
    val image: String?,
    @field:SerializedName("icon")
    val icon: String?,
    @field:SerializedName("logo")
    val logo: String?,
    @field:SerializedName("right_icon")
    val rightIcon: String?,
    @field:SerializedName("isCompleted")
    val isCompleted: Boolean,
    @field:SerializedName("cta")
    val cta: Cta?,
    @field:SerializedName("uri")
    val uri: String?,
    @field:SerializedName("proof")
    val socialProof: CardsItem.SocialProof?,
    @field:SerializedName("shadow")
    val shadow: Shadow?,
    @field:SerializedName("border")
    val border: Border?,
    @field:SerializedName("pushTo")
    val pushTo: String?,
    @field:SerializedName("action")
    val action: String?,
    @field:SerializedName("target_url")
    val targetUrl: String?,
    @field:SerializedName("bg_color") val bgColor: String?,
    @field:SerializedName("bg_opacity") val bgOpacity: Int?,
    @field:SerializedName("title_color") val titleColor: String?,
    @field:SerializedName("audioContent") val audioContent: Content?,
    @field:SerializedName("host_type") val host: String?,
    @field:SerializedName("token_type") val token: String?,
    @field:SerializedName("cardState") val cardState: String?,
    ) : Serializable

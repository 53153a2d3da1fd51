/*
 * Holds one feed section as Gson reads it from JSON, with @SerializedName binding each Kotlin
 * property to its JSON key, such as titleColor to title_color.
 */
package bot.touchkin.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property except payload is nullable, so absent keys give null; Gson sets fields
 * reflectively without Kotlin null checks, and Java serialization also needs Header, Progress and
 * Item to be Serializable.
 */
data class Section(
    @SerializedName("category") val category: String?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("elementId") val elementId: String?,
    @SerializedName("cardType") val cardType: String?,
    @SerializedName("separator") val separator: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("action") val action: String?,
    @SerializedName("uri") val uri: String?,
    @SerializedName("title_color") val titleColor: String?,
    @SerializedName("subtitle_color") val subtitleColor: String?,
    @SerializedName("bg_color") val bgColor: String?,
    @SerializedName("payload") val payload: Map<String, Any>,
    @SerializedName("feedVersion") val feedVersion: String?,
    @SerializedName("target_url") val targetUrl: String?,
    @SerializedName("header") val header: Header?,
    @SerializedName("progress") val progress: Progress?,
    @SerializedName("layout_type") val layoutType: String?,
    @SerializedName("items") val items : List<Item>?,
    @SerializedName("cardState") val cardState : String?
) : Serializable

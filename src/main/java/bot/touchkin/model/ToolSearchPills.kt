/*
 * Wraps a nullable list of pills, each with a display name, value and source, all nullable and
 * marked Expose for Gson.
 */
package bot.touchkin.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class ToolSearchPills(@field:Expose @SerializedName("pills") var pills: ArrayList<Pills>?) : Serializable{

    /**
     * Pills must be Serializable because Java serialization of the list fails on any element that
     * is not.
     */
    data class Pills(
        @field:Expose
        @SerializedName("displayName")
        var displayName: String?,
        @field:Expose
        @SerializedName("value")
        var value: String?,
        @field:Expose
        @SerializedName("source")
        var source: String?
    ) : Serializable}

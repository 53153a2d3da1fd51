package bot.touchkin.model

import r5.a_2
import r5.c_2
import java.io.Serializable
import java.util.ArrayList

data class ToolSearchPills(@field:a_2 @c_2("pills") var pills: ArrayList<Pills>?) : Serializable{

    /**
     * Must stay Serializable because the outer list holds these; every field may be null.
     */
    data class Pills(
        @field:a_2
        @c_2("displayName")
        var displayName: String?,
        @field:a_2
        @c_2("value")
        var value: String?,
        @field:a_2
        @c_2("source")
        var source: String?
    ) : Serializable}

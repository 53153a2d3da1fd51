package bot.touchkin.model

import java.io.Serializable
import r5.a_2
import r5.c_2

/**
 * Java serialization needs the runtime CharSequence to be Serializable, as String is.
 */
data class Credential(
        @a_2
        @c_2("credential")
        var credential: CharSequence,
        @a_2
        @c_2("module_type")
        var moduleType: String
) : Serializable

package common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

/** The times (epoch ms) until which each ad kind is capped. */
object Globals {
    @JvmField var languageNativeCappingTime = 0L
    @JvmField var mainNativeCappingTime = 0L
    @JvmField var insideNativeCappingTime = 0L
    @JvmField var interstitialCappingTime = 0L

    /** [serializer] made to accept null as well (kotlinx-serialization's nullable). */
    @JvmStatic
    fun nullable(serializer: KSerializer<Any?>): KSerializer<Any?> =
        (serializer as KSerializer<Any>).nullable as KSerializer<Any?>
}

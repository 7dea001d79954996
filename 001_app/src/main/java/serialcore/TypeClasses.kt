@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serialcore

import kotlinx.serialization.internal.kclass
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** kotlinx-serialization's class lookup for a type (internal to the library). */
object TypeClasses {
    @JvmStatic
    fun kclassOf(type: KType): KClass<Any> = type.kclass()
}

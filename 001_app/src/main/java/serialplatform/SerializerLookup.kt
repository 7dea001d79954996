@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serialplatform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType

/** kotlinx-serialization's serializer lookups for generic types (internal to the library). */
object SerializerLookup {
    /**
     * The serializers of [typeArguments] in [module]; null when one is missing and
     * [failOnMissing] is false.
     */
    @JvmStatic
    fun serializersFor(module: SerializersModule, typeArguments: List<KType>, failOnMissing: Boolean): List<KSerializer<Any?>>? =
        module.serializersForParameters(typeArguments, failOnMissing)

    /** The built-in serializer of [rootClass] with the given type-argument serializers, if any. */
    @JvmStatic
    fun parametrizedSerializer(
        rootClass: KClass<Any>,
        serializers: List<KSerializer<Any?>>,
        elementClassifierIfArray: () -> KClassifier?,
    ): KSerializer<Any?>? =
        rootClass.parametrizedSerializerOrNull(serializers, elementClassifierIfArray) as KSerializer<Any?>?
}

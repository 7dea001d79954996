@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serialcache

import kotlinx.serialization.KSerializer
import kotlinx.serialization.findCachedSerializer
import kotlinx.serialization.findParametrizedCachedSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType

/** A serializer for any value. */
typealias TypeSerializer = KSerializer<Any?>

/**
 * kotlinx-serialization's caches of serializers found by class (private in the library, read
 * through its cache lookups): by class alone, or by class and type arguments, each for the
 * non-null and the nullable type.
 */
object SerializerCaches {
    @JvmField
    val cache = ClassCache(false)

    @JvmField
    val nullableCache = ClassCache(true)

    @JvmField
    val parametrizedCache = ParametrizedCache(false)

    @JvmField
    val nullableParametrizedCache = ParametrizedCache(true)

    class ClassCache(private val isNullable: Boolean) {
        fun get(clazz: KClass<Any>): TypeSerializer? = findCachedSerializer(clazz, isNullable)
    }

    class ParametrizedCache(private val isNullable: Boolean) {
        fun get(clazz: KClass<Any>, types: List<KType>): Result<TypeSerializer?> =
            findParametrizedCachedSerializer(clazz, types, isNullable)
    }
}

/**
 * The classifier of the first type argument, asked for when the serializer of an array is looked
 * up. [kind] is the selector of the merged class (1 here).
 */
class TypeArgumentClassifier(private val typeArguments: List<KType>, @JvmField val kind: Int) : () -> KClassifier? {
    override fun invoke(): KClassifier? = typeArguments[0].classifier
}

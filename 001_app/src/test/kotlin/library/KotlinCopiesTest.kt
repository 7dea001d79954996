/*
 * Exercises the app's serialization, collection, enum, flow, coroutine-context, descriptor and
 * installation-id helpers directly, with each test building small inputs and asserting exact
 * results. The suppression lets the tests reach internal kotlinx types such as SafeCollector,
 * Segment, ThreadState and InlinePrimitiveDescriptor. The tests share no state, and only the
 * SafeCollector test needs a coroutine, which it gets from runBlocking.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package library

import V3.FieldDescriptorBuilder
import app.ads3.AdHelper
import app.billing2.InstallationId
import app.enums.EnumEntriesList
import app.flow2.ContextFolder
import app.flow2.EmitAdapters
import app.flow2.EmitSuspendLambda
import app.flow2.FragmentActions
import app.inline.InlineUtils
import app.ui.callbacks.SegmentCreator
import app.ui.callbacks.SegmentFactory
import app.util.collections.ReadOnlyList
import app.util.collections.minus
import app.util.collections.plus
import descriptor.FieldDescriptor
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor
import kotlinx.serialization.modules.SerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.reflect.typeOf

/** The Kotlin stdlib, coroutines, serialization and Firebase internals the app carries as copies. */
class KotlinCopiesTest {
    /**
     * InlinePrimitiveDescriptor is marked as an internal serialization API, so the opt-in is
     * required to construct it below.
     */
    @OptIn(InternalSerializationApi::class)
    @Test
    fun isInlineTypeAcceptsOnlyTheUnsignedNumbers() {
        // The unsigned serializers are expected to pass, while plain Int and a custom descriptor
        // that is itself inline are expected to fail. The check therefore depends on more than the
        // descriptor being inline.
        assertTrue(InlineUtils.isInlineType(UInt.serializer().descriptor))
        assertTrue(InlineUtils.isInlineType(UByte.serializer().descriptor))
        assertFalse(InlineUtils.isInlineType(Int.serializer().descriptor))
        assertFalse(InlineUtils.isInlineType(InlinePrimitiveDescriptor("app.Id", Int.serializer())))
    }

    @Test
    fun setPlusAndMinusKeepTheOrder() {
        // A linked set makes iteration order observable, so the list comparisons below can check
        // that order is kept.
        val set = linkedSetOf("a", "b", "c")
        val minus: LinkedHashSet<String> = set - "b"
        // Adding an element that is already present must not move it. For example, adding "a" to
        // a, b, c still gives a, b, c, and a new "d" goes to the end.
        val plus: LinkedHashSet<String> = set + "a"
        assertEquals(listOf("a", "c"), minus.toList())
        assertEquals(listOf("a", "b", "c"), plus.toList())
        assertEquals(listOf("a", "b", "c", "d"), (set + "d").toList())
    }

    @Test
    fun readOnlyListBehavesAsAList() {
        val items = listOf(1, null, 2, 1)
        // Only get and computeSize are supplied, so equality, hashing, searching, sublists,
        // toString and iterator bounds must all come from ReadOnlyList itself.
        val list = object : ReadOnlyList() {
            override fun get(index: Int) = items[index]
            override fun computeSize() = items.size
        }
        assertEquals(items, list)
        assertEquals(items.hashCode(), list.hashCode())
        assertEquals(0, list.indexOf(1))
        // The duplicated 1 sits at index 0 and index 3, so indexOf and lastIndexOf must search
        // from opposite ends.
        assertEquals(3, list.lastIndexOf(1))
        assertTrue(null in list && list.containsAll(listOf(2, null)))
        assertEquals(listOf(null, 2), list.subList(1, 3))
        assertEquals("[1, null, 2, 1]", list.toString())
        // The list has size 4, so a start index of 5 is past the end and must be rejected.
        assertThrows(IndexOutOfBoundsException::class.java) { list.listIterator(5) }
    }

    @Test
    fun enumEntriesLookUpByOrdinal() {
        // TimeUnit declares NANOSECONDS, MICROSECONDS, MILLISECONDS and SECONDS first, so SECONDS
        // has ordinal 3.
        val entries = EnumEntriesList(TimeUnit.values())
        assertEquals(TimeUnit.SECONDS, entries[3])
        assertEquals(3, entries.indexOf(TimeUnit.SECONDS))
        assertTrue(TimeUnit.DAYS in entries)
        // This list holds only DAYS at index 0. NANOSECONDS has ordinal 0 but is not at that slot,
        // so membership must compare the element and not just check that the ordinal is in range.
        val partial = EnumEntriesList(arrayOf(TimeUnit.DAYS))
        assertFalse(TimeUnit.NANOSECONDS in partial)
        assertEquals(-1, partial.lastIndexOf(TimeUnit.NANOSECONDS))
        // Index 1 is past the single entry.
        assertThrows(IndexOutOfBoundsException::class.java) { partial[1] }
    }

    @Test
    fun emitReferencesEmitAndSegmentReferencesCreateSegments() {
        val seen = mutableListOf<Any?>()
        val collector = FlowCollector<Any?> { seen += it }
        runBlocking {
            // Both the function reference and the suspend lambda must forward to the collector's
            // emit, so the values arrive in call order.
            EmitAdapters.emitFun.invoke(collector, 1)
            EmitSuspendLambda(collector).invoke(2)
        }
        assertEquals(listOf(1, 2), seen)

        // The segment with id 0 and no predecessor is the seed, and the next segment is linked to
        // it through prev.
        val first = SegmentCreator.CREATE_SEGMENT(0, null) as Segment<*>
        val next = SegmentFactory.CREATE_SEGMENT(1, first) as Segment<*>
        assertEquals("SemaphoreSegment", next.javaClass.simpleName)
        assertEquals(1L, next.id)
        assertSame(first, next.prev)
    }

    @Test
    fun contextFoldsCountPrintPlusAndUpdateThreadContexts() {
        // Each fold step is handed to ContextFolder, so the kind number alone decides what is
        // accumulated.
        fun CoroutineContext.foldWith(initial: Any?, kind: Int) = fold(initial) { acc, e -> ContextFolder(kind)(acc, e) }
        // Plain + keeps the dispatcher (the continuation interceptor) last, so folding visits
        // CoroutineName before Dispatchers.IO. This is why the printed form below lists the name
        // first.
        val context = Dispatchers.IO + CoroutineName("a")
        // Kind 0 counts the two elements.
        assertEquals(2, context.foldWith(0, 0))
        assertEquals("CoroutineName(a), Dispatchers.IO", context.foldWith("", 5))
        val job = Job()
        // Kind 6 folds the name and job into the starting context. The result must equal ordinary
        // context addition, and the interceptor must still come last.
        val added = (CoroutineName("b") + job).foldWith(context, 6) as CoroutineContext
        assertEquals(context + CoroutineName("b") + job, added)
        assertSame(Dispatchers.IO, added.fold(null as Any?) { _, e -> e })

        val local = ThreadLocal<String>()
        val threads = context + local.asContextElement("x")
        // Kinds 1 and 2 are expected to return the single thread-local element from the fold.
        assertSame(threads[local.asContextElement("x").key], threads.foldWith(0, 1))
        assertSame(threads[local.asContextElement("x").key], threads.foldWith(null, 2))
        // ThreadState's constructor is not accessible, so it is opened by reflection and built for
        // this context with a count of 1.
        val state = Class.forName("kotlinx.coroutines.internal.ThreadState").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(threads, 1)
        // Kind 3 must apply the thread-local element, which sets the current thread's value to
        // "x".
        threads.foldWith(state, 3)
        assertEquals("x", local.get())
    }

    @Test
    fun safeCollectorContextCheckAndDelimiterSearch() = runBlocking {
        val context = coroutineContext
        // The check is bound to the collector created with this coroutine's own context.
        val check = FragmentActions(SafeCollector(FlowCollector<Any?> {}, context), 0)
        // Folding that same context must return the element count unchanged. A context with a
        // different name must drive the result below 0, and one with a different Job must throw.
        val checked = context.fold(0) { n, e -> check(n, e) as Int }
        assertEquals(context.fold(0) { n, _ -> n + 1 }, checked)
        assertTrue((context + CoroutineName("other")).fold(0) { n, e -> check(n, e) as Int } < 0)
        assertThrows(IllegalStateException::class.java) { (context + Job()).fold(0) { n, e -> check(n, e) as Int } }

        // Kind 6 searches for any of the given chars starting at index 2. In "a;b,c" the next
        // match is the ',' at index 3.
        assertEquals(3 to 1, FragmentActions(charArrayOf(',', ';'), 6)("a;b,c", 2))
        assertEquals(1 to 1, FragmentActions(listOf("a", "ab"), 7)("xab", 0))
        assertEquals(2 to 2, FragmentActions(listOf("zz"), 7)("xyzz", 0))
        // No match yields null, and the search accepts any CharSequence, not only String.
        assertEquals(null, FragmentActions(listOf("q", "r"), 7)(StringBuilder("xyz"), 0))
    }

    @Test
    fun descriptorsAndInstallationIdsCompareByValue() {
        val property = Deprecated("x")
        val descriptor = FieldDescriptor.builder("name").withProperty(property).build()
        assertSame(property, descriptor.getProperty(Deprecated::class.java))
        // The builder reached through FieldDescriptor.builder and the one constructed directly
        // must produce equal descriptors when given the same name and property.
        assertEquals(descriptor, FieldDescriptorBuilder("name").withProperty(property).build())
        assertNotEquals(descriptor, FieldDescriptor.of("name"))
        // Equality and hashCode must hold when the first field is null, which means the comparison
        // tolerates nulls.
        assertEquals(InstallationId(null, "t"), InstallationId(null, "t"))
        assertEquals(InstallationId(null, "t").hashCode(), InstallationId(null, "t").hashCode())
        assertNotEquals(InstallationId("f", "t"), InstallationId(null, "t"))
    }

    private class Point(val x: Int)

    /**
     * Serializes a Point as its single Int, so the test below can register it under the Point
     * class.
     */
    private object PointSerializer : KSerializer<Point> {
        override val descriptor = PrimitiveSerialDescriptor("Point", PrimitiveKind.INT)
        override fun serialize(encoder: Encoder, value: Point) = encoder.encodeInt(value.x)
        override fun deserialize(decoder: Decoder) = Point(decoder.decodeInt())
    }

    @Test
    fun typeReferenceFindsTheModulesContextualSerializer() {
        val module = SerializersModule { contextual(Point::class, PointSerializer) }
        // With the flag set to true, the serializer returned must be the exact instance registered
        // contextually in the module.
        assertSame(PointSerializer, AdHelper.createTypeReference(module, typeOf<Point>(), true))
    }
}

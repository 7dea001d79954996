/*
 * Drives TaskRunnable, the posted task, SwitchTaskHandler, CallbackDispatcher and DispatchCallback
 * through their integer selectors, checking for each selector the observable effect on small
 * hand-built holders. Every test builds its own objects, so no state is shared between tests. In
 * the Firebase-dependency test the order matters: the second lazy-set run only fills the set after
 * it has been assigned.
 */
package library

import activityutil.PendingRunnable
import app.imageprocessing.CallbackDispatcher
import app.tasks2.TaskRunnable
import app.tasks4.SwitchTaskHandler
import app.ui.callbacks.DispatchCallback
import com.google.android.gms.tasks.Tasks
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.util.TreeSet
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import flush.FlushDispatcher
import params.ParamsMap
import params.ParamsSender
import reports.ReportHolder
import kotlin.reflect.KTypeProjection
import kotlin.reflect.typeOf
import app.tasks3.TaskRunnable as PostedTask

/** The library cases of the merged classes (TaskRunnable, SwitchTaskHandler, the callbacks). */
class MergedLibraryKindsTest {
    @Test
    fun firebaseDependenciesAreProvidedOnceAndQueuedUntilTheSetIsFilled() {
        // The handler is registered before the run, so the test can see the provider being passed
        // to it.
        val optional = P3.o_2()
        var handed: Any? = null
        optional.a = object : Deferred.DeferredHandler<Any?> {
            override fun handle(provider: Provider<Any?>) {
                handed = provider
            }
        }
        val provider = Provider<Any?> { "dependency" }
        TaskRunnable(10, optional, provider).run()
        assertSame(provider, optional.b)
        assertSame(provider, handed)
        // A second run with the same holder must throw, so the provider can be set only once.
        assertThrows(IllegalStateException::class.java) { TaskRunnable(10, optional, provider).run() }

        val lazySet = P3.n_2()
        // This run happens before b is assigned. It is expected to record the provider in a
        // without resolving it yet.
        TaskRunnable(11, lazySet, provider).run()
        assertTrue(provider in lazySet.a)
        lazySet.b = mutableSetOf()
        // Once b exists, the provider's value "dependency" is the one expected to end up in it.
        TaskRunnable(11, lazySet, provider).run()
        assertEquals(setOf("dependency"), lazySet.b)
    }

    @Test
    fun callablesCompleteTheirFutureAndSerialTasksAlwaysStartTheNext() {
        // Records whichever of i or j receives the result, so the test can tell success from
        // failure.
        class Future : Q3.g_2 {
            var value: Any? = null
            var error: Throwable? = null
            override fun i(value: Any?) = true.also { this.value = value }
            override fun j(error: Throwable) = true.also { this.error = error }
        }
        // Selector 13 runs the callable. The returned 7 must reach i, and the thrown IOException
        // must reach j instead of escaping.
        val done = Future().also { TaskRunnable(13, Callable { 7 }, C3.i(it)).run() }
        assertEquals(7, done.value)
        val failed = Future().also { TaskRunnable(13, Callable { throw IOException("x") }, C3.i(it)).run() }
        assertTrue(failed.error is IOException)

        var started = 0
        val serial = object : g.m_2 {
            override fun a() {
                started++
            }
        }
        // The task's exception must still propagate, yet a() has to be called. Together with the
        // selector 27 run, this gives the count of 2.
        assertThrows(IllegalStateException::class.java) { TaskRunnable(26, serial, Runnable { error("task") }).run() }
        TaskRunnable(27, Runnable {}, serial).run()
        assertEquals(2, started)
    }

    @Test
    fun pendingRunnableRunsOnce() {
        var runs = 0
        val holder = object : PendingRunnable {
            override var pending: Runnable? = Runnable { runs++ }
        }
        // The first run takes and clears pending, so the second run finds nothing and runs is left
        // at 1.
        PostedTask(holder, 9).run()
        PostedTask(holder, 9).run()
        assertEquals(1, runs)
        assertNull(holder.pending)
    }

    @Test
    fun changedCustomKeysAreSentOnceAsASnapshot() {
        val sent = mutableListOf<Pair<Map<String, String>, Boolean>>()
        val keys = mutableMapOf("k" to "v")
        val task = AtomicReference<Any?>("queued")
        // Holds a queued task and a marked map whose mark is true, which is what is expected to
        // let the first run send.
        val flush = object : FlushDispatcher {
            override val queuedTask = task
            override val markedMap = AtomicMarkableReference(object : ParamsMap {
                override val data = keys
            }, true)
            override val report = object : ReportHolder {
                override val sender = object : ParamsSender {
                    override fun send(sessionId: String, keys: Map<String, String>, isInternal: Boolean) {
                        sent += keys to isInternal
                    }
                }
                override val sessionId = "s"
            }
            override val isInternal = true
        }
        // The sent map is compared after keys was changed to "changed". Since the recorded map
        // still reads "v", a snapshot must have been sent and not the live map.
        PostedTask(flush, 6).run()
        keys["k"] = "changed"
        // The first run cleared the mark, so this run must send nothing.
        PostedTask(flush, 6).run()
        assertEquals(listOf(mapOf("k" to "v") to true), sent)
        assertNull(task.get())
        assertFalse(flush.markedMap.isMarked)
    }

    @Test
    fun gsonConstructorsAndTaskContinuations() {
        // Each selector's construct must return a fresh collection of the asserted type.
        assertTrue(SwitchTaskHandler(4).construct() is LinkedTreeMap<*, *>)
        assertTrue(SwitchTaskHandler(5).construct() is TreeSet<*>)
        assertTrue(SwitchTaskHandler(26).construct() is LinkedHashMap<*, *>)
        // The continuation's result depends only on the selector, because both runs receive the
        // same completed null Task.
        assertEquals(403, SwitchTaskHandler(20).then(Tasks.forResult(null)))
        assertEquals(-1, SwitchTaskHandler(21).then(Tasks.forResult(null)))
    }

    @Test
    fun stdlibCallbacksFormatElementsTypesAndIndents() {
        val collection = object : AbstractCollection<Any?>() {
            override val size = 0
            override fun iterator() = emptyList<Any?>().iterator()
        }
        // A collection that contains itself is shown as a placeholder so that formatting does not
        // recurse.
        assertEquals("(this Collection)", CallbackDispatcher(collection, 4)(collection))
        assertEquals("5", CallbackDispatcher(collection, 4)(5))
        // Selector 8 formats type projections. The star projection appears as "*", and a
        // contravariant one is written with the "in" keyword.
        assertEquals("*", CallbackDispatcher(null, 8)(KTypeProjection.STAR))
        assertEquals("in ${typeOf<String>()}", CallbackDispatcher(null, 8)(KTypeProjection.contravariant(typeOf<String>())))
        // Selector 12 puts the indent in front of non-blank lines. A blank line shorter than the
        // indent becomes the indent, and a blank line at least as long, such as 6 spaces against
        // 4, is kept as it is.
        assertEquals("> abc", CallbackDispatcher("> ", 12)("abc"))
        assertEquals("    ", CallbackDispatcher("    ", 12)("  "))
        assertEquals(" ".repeat(6), CallbackDispatcher("    ", 12)(" ".repeat(6)))
    }

    @Test
    fun mutexCancellationUnlocks() {
        val mutex = Mutex(locked = true)
        // Invoking the callback with a null cause must release the lock that the mutex was created
        // holding.
        DispatchCallback(0, mutex, null)(null)
        assertFalse(mutex.isLocked)
    }
}

/*
 * Checks library internals the app carries in its own packages, one behaviour per test: Material
 * text appearance and font callbacks, newer platform getters, a parcel reader chosen by a kind
 * number, posted tasks and view tags, disk cache editors, Room statements and table tracking,
 * Custom Tabs, Firebase Messaging settings and an okio forwarding file system. Each test builds
 * its object on the Robolectric application context and drives it by hand, so no app screen runs.
 * Tests that touch thread state or saved settings reset or clear them around the check.
 */
package library

import R.AndroidViewCompat
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Typeface
import android.content.pm.PackageManager
import android.os.Binder
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import emoji.FontRequestTask
import android.os.Process
import android.os.StrictMode
import android.view.View
import app.tasks2.ViewTagKeys
import com.brilaro.aifaceswap.R as AppR
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.util.SparseArray
import android.util.TypedValue
import android.widget.TextView
import android.window.BackEvent
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.room.Room
import app.database.SharedStatement
import app.tasks2.TaskRunnable
import app.ui.callbacks.DispatchCallback
import prefs.SharedPreferencesQueue
import java.time.Duration
import java.util.ArrayDeque
import app.tasks3.TaskRunnable as PostedTask
import app.parcel.ParcelCreator
import app.recycler.ItemListState
import app.storage.EditorHolder
import app.textstate.TextState
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.resources.TextAppearanceFontCallback
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import databinding.ShimmerSmallBinding
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.TemplateDatabase
import textappearance.TextAppearance
import textappearance.TextAppearanceCallback
import java.nio.file.Files
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import com.google.android.material.R as MaterialR

/** The Android library internals the app carries as copies (Material, androidx, Firebase, Room, caches). */
@RunWith(RobolectricTestRunner::class)
class AndroidCopiesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun textAppearanceReadsTheStyleAndPaintsWithIt() {
        // LabelLarge asks for 14sp text; the paint should get it in pixels through the same
        // applyDimension conversion.
        val appearance = TextAppearance(context, MaterialR.style.TextAppearance_M3_Sys_Typescale_LabelLarge)
        val paint = TextPaint()
        var failure = 0
        appearance.updatePaintWithAppearance(context, paint, object : TextAppearanceFontCallback() {
            override fun onFontRetrieved(typeface: Typeface, fontResolvedSynchronously: Boolean) {}
            override fun onFontRetrievalFailed(reason: Int) {
                failure = reason
            }
        })
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics), paint.textSize)
        assertEquals(0.00714286f, paint.letterSpacing, 1e-6f)
        // The paint takes the default color of the appearance's color state list.
        assertEquals(appearance.textColor!!.defaultColor, paint.color)
        assertSame(appearance.typeface, paint.typeface)
        // The family is a name, not a font resource: the load fails later and the default face stays.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-3, failure)
        assertTrue(appearance.fontResolved)
    }

    @Test
    fun fontCallbackSetsTheCollapsedTypefaceUntilCancelled() {
        // The binding only carries fontState; the callback writes the collapsed typeface into that
        // helper.
        val binding = ShimmerSmallBinding.bind(ShimmerFrameLayout(context))
        val helper = CollapsingTextHelper(binding.root)
        binding.fontState = helper
        val callback = TextAppearanceCallback(binding, Typeface.SERIF)
        // On failure the callback falls back to the face it was built with, SERIF.
        callback.onFontRetrievalFailed(1)
        assertSame(Typeface.SERIF, helper.collapsedTypeface)
        callback.onFontRetrieved(Typeface.MONOSPACE, true)
        assertSame(Typeface.MONOSPACE, helper.collapsedTypeface)
        // Once cancelled is set, later results are dropped and MONOSPACE stays.
        callback.cancelled = true
        callback.onFontRetrieved(Typeface.DEFAULT, true)
        assertSame(Typeface.MONOSPACE, helper.collapsedTypeface)
    }

    @Test
    fun apiOutlinesReachTheApi34Members() {
        // BackEvent takes touch x 10, touch y 20, progress 0.5 and the right edge; each getter
        // should hand back its own argument.
        val back = BackEvent(10f, 20f, 0.5f, BackEvent.EDGE_RIGHT)
        assertEquals(0.5f, AndroidViewCompat.getProgress(back))
        assertEquals(20f, AndroidViewCompat.getTouchY(back))
        assertEquals(BackEvent.EDGE_RIGHT, AndroidViewCompat.getSwipeEdge(back))
        val text = TextView(context)
        // A px unit keeps 40 unscaled, so lineHeight reads back exactly 40.
        AndroidViewCompat.setLineHeight(text, TypedValue.COMPLEX_UNIT_PX, 40f)
        assertEquals(40, text.lineHeight)
    }

    private fun read(parcelable: Parcelable, kind: Int): Any {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        // Rewinds after writing; without it the read would start at the end of the data.
        parcel.setDataPosition(0)
        // The parcel is recycled in also, after the object is built, since building reads from it.
        return ParcelCreator(kind).createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun parcelCreatorReadsWhatTheLibrariesWrote() {
        val message = read(RemoteMessage.Builder("to@fcm.googleapis.com").addData("k", "v").build(), 15) as RemoteMessage
        assertEquals(mapOf("k" to "v"), message.data)

        val result = read(ActivityResult(Activity.RESULT_OK, Intent("done")), 16) as ActivityResult
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("done", result.data!!.action)

        val grid = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply { reverseLayout = true }
        val gridState = read(grid.onSaveInstanceState()!!, 25) as ItemListState
        assertEquals(-1, gridState.first)
        assertTrue(gridState.firstFlag && !gridState.secondFlag)

        // id = 1 matters: saveHierarchyState stores state only for views with an id and keys it by
        // that id, so states[1] holds the animation's state.
        val lottie = LottieAnimationView(context).apply { id = 1; repeatCount = 3; imageAssetsFolder = "images/" }
        val states = SparseArray<Parcelable>().also { lottie.saveHierarchyState(it) }
        val lottieState = read(states[1], 26) as TextState
        assertEquals("images/", lottieState.imageAssetsFolder)
        assertEquals(3, lottieState.repeatCount)
    }

    @Test
    fun viewTagTaskStampsOneTagAndClearsTheOther() {
        val views = arrayOf(View(context), View(context))
        views.forEach { it.setTag(AppR.id.btnDone, "old") }
        // Int tag keys must be resource ids, so layout ids serve as the stamp and clear keys.
        fun keys(stamp: Int, clear: Int) = object : ViewTagKeys {
            override val stampTagKey = stamp
            override val clearTagKey = clear
        }
        // The stamp is a nanoTime value, so it must be at least this reading taken before the run.
        val before = System.nanoTime()
        TaskRunnable(0, keys(AppR.id.tvTitle, AppR.id.btnDone), views).run()
        assertTrue(views.all { (it.getTag(AppR.id.tvTitle) as Long) >= before && it.getTag(AppR.id.btnDone) == null })
        views[0].setTag(AppR.id.btnDone, "kept")
        // With -1 for both keys the run leaves the existing tag alone.
        TaskRunnable(0, keys(-1, -1), views).run()
        assertEquals("kept", views[0].getTag(AppR.id.btnDone))
    }

    @Test
    fun threadSettingsApplyBeforeTheTaskRuns() {
        val policy = StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build()
        var seen = ""
        // Priority and StrictMode policy belong to the test thread, so finally resets them even if
        // the run throws, keeping later tests clear of them.
        try {
            TaskRunnable(12, Q3.a_2(Process.THREAD_PRIORITY_BACKGROUND, policy), Runnable {
                // Read inside the task, so the values seen are the ones in force while it runs.
                seen = "${Process.getThreadPriority(Process.myTid())} ${StrictMode.getThreadPolicy()}"
            }).run()
        } finally {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
        }
        assertEquals("${Process.THREAD_PRIORITY_BACKGROUND} $policy", seen)
    }

    @Test
    fun emojiFontLoadReportsAMissingProviderAndDropsTheCallback() {
        // The provider authority matches no installed package, so the lookup fails with
        // NameNotFoundException, which the loader hands to onFailed.
        val loader = FontRequestTask(context, FontRequest("com.missing.fonts", "com.missing", "emoji", emptyList()))
        var failure: Throwable? = null
        loader.callback = object : EmojiCompat.MetadataRepoLoaderCallback() {
            override fun onLoaded(metadataRepo: MetadataRepo) {}
            override fun onFailed(throwable: Throwable?) {
                failure = throwable
            }
        }
        PostedTask(loader, 19).run()
        assertTrue(failure is PackageManager.NameNotFoundException)
        // After reporting, the loader has let go of its callback.
        assertNull(loader.callback)
    }

    @Test
    fun okHttpEditorCommitsAbortsAndDetaches() {
        val dir = Files.createTempDirectory("lru").toFile()
        val cache = S8.h(false)
        val entry = S8.e_2(dir, "k")
        // Setting entry.g to the editor is what makes it the entry's; the last check shows what an
        // editor left out gets.
        val editor = EditorHolder(cache, entry).also { entry.g = it }
        editor.openSink(0).buffer().use { it.writeUtf8("meta") }
        editor.openSink(1).buffer().use { it.writeUtf8("body") }
        // After commit, index 1's "body" reads back from entry.c[1], and an abort on the same
        // editor is refused with IllegalStateException.
        editor.commit()
        assertEquals("body", entry.c[1].readText())
        assertThrows(IllegalStateException::class.java) { editor.abort() }

        val second = EditorHolder(cache, entry).also { entry.g = it }
        second.openSink(1).buffer().use { it.writeUtf8("new") }
        // Abort throws "new" away: entry.c[1] keeps the committed "body" and entry.d[1] no longer
        // exists.
        second.abort()
        assertEquals("body", entry.c[1].readText())
        assertFalse(entry.d[1].exists())
        // An editor that isn't the entry's gets a sink that drops what it is given.
        assertEquals("okio.BlackholeSink", EditorHolder(cache, entry).openSink(0).javaClass.name)
    }

    @Test
    fun glideAndCoilEditorsWriteTheirFiles() {
        val dir = Files.createTempDirectory("glide").toFile()
        val glide = N1.c_2(dir, 1)
        val glideEntry = N1.b_2(glide, "g")
        val glideEditor = EditorHolder(glide, glideEntry).also { glideEntry.f = it }
        val file = glideEditor.getEditFile().apply { writeText("x") }
        // Abort deletes the edit file written through this editor, and later getEditFile calls
        // throw.
        glideEditor.abort()
        assertFalse(file.exists())
        assertThrows(IllegalStateException::class.java) { glideEditor.getEditFile() }

        val coil = i1.e_2(FileSystem.SYSTEM)
        val coilEntry = i1.a_2(dir.toOkioPath(), "c")
        val coilEditor = EditorHolder(coil, coilEntry).also { coilEntry.g = it }
        // Only index 1 is written, yet after finishEdit(true) both paths in coilEntry.c exist.
        FileSystem.SYSTEM.write(coilEditor.fileAt(1)) { writeUtf8("data") }
        coilEditor.finishEdit(true)
        assertEquals("data", FileSystem.SYSTEM.read(coilEntry.c[1]) { readUtf8() })
        assertTrue(FileSystem.SYSTEM.exists(coilEntry.c[0]))
        // A finished editor refuses to hand out further files.
        assertThrows(IllegalStateException::class.java) { coilEditor.fileAt(0) }
    }

    @Test
    fun observedTableTrackerReportsFirstAndLastObservers() {
        // Tracks observers for 3 tables; true comes back when a count crosses between 0 and 1:
        // adding [0, 1] takes tables 0 and 1 to 1, adding [1] takes table 1 to 2, removing [1]
        // brings it to 1, the last removal to 0.
        val tracker = EditorHolder(3)
        assertTrue(tracker.onObserverAdded(intArrayOf(0, 1)))
        assertFalse(tracker.onObserverAdded(intArrayOf(1)))
        assertFalse(tracker.onObserverRemoved(intArrayOf(1)))
        assertTrue(tracker.onObserverRemoved(intArrayOf(1)))
    }

    @Test
    fun customTabsBuilderAddsTheSessionLanguageAndOptions() {
        // The cast only picks the constructor taking q.m_2?; with no session the intent still
        // carries the session extra, instant apps on and an Accept-Language header.
        val plain = EditorHolder(null as q.m_2?).build().intent
        assertTrue(plain.hasExtra("android.support.customtabs.extra.SESSION"))
        assertTrue(plain.getBooleanExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", false))
        assertNotNull(plain.getBundleExtra("com.android.browser.headers")!!.getString("Accept-Language"))
        // Built with a binder and a component, the intent is aimed at the component's package and
        // start animation options are set.
        val session = EditorHolder(q.m_2(Binder(), ComponentName("com.browser", "Service"))).build()
        assertEquals("com.browser", session.intent.`package`)
        assertNotNull(session.startAnimationBundle)
    }

    @Test
    fun messagingAutoInitReadsTheSavedSettingFirst() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // The lambda runs each task it is given at once on the calling thread; a new holder is
        // built for each check, after the setting changes.
        fun autoInit() = EditorHolder(Mockito.mock(FirebaseMessaging::class.java), P3.k_2 { it.run() })
        // The setting is read through the FirebaseApp's context, which an earlier test may have made.
        val saved = FirebaseApp.getInstance().applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)
        // commit writes before returning, so the next holder reads the new value; cleared, no
        // auto_init is stored and the setting reads as enabled.
        saved.edit().clear().commit()
        assertTrue(autoInit().isEnabled())
        saved.edit().putBoolean("auto_init", false).commit()
        assertFalse(autoInit().isEnabled())
    }

    @Test
    fun sharedStatementIsLentToOneHolderAtATime() {
        // Room refuses queries on the main thread unless allowed, and the test runs on it.
        val database = Room.inMemoryDatabaseBuilder(context) { TemplateDatabase() }.allowMainThreadQueries().build()
        val insert = object : SharedStatement(database) {
            override fun createQuery() = "INSERT OR REPLACE INTO template_json VALUES (?, ?)"
        }
        // The first acquire lends the shared statement, so the next one, made while it is out,
        // builds another. Releasing that other one does not return it, so the third acquire builds
        // yet another; once shared is released, acquire hands it back.
        val shared = insert.acquire()
        val own = insert.acquire()
        assertNotSame(shared, own)
        insert.release(own)
        assertNotSame(shared, insert.acquire())
        insert.release(shared)
        assertSame(shared, insert.acquire())
        database.close()
    }

    @Test
    fun modelResourceRunsCallsOneAtATimeAndHonoursCancellation() {
        val resource = object : SharedStatement() {
            override fun createQuery() = ""
        }
        val token = CancellationTokenSource().token
        // Before refCount is raised, executeAsync is refused with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { resource.executeAsync(Executors.newSingleThreadExecutor(), Callable { 0 }, token) }
        (resource.refCount as AtomicInteger).incrementAndGet()
        val running = AtomicInteger()
        val overlaps = AtomicInteger()
        // Each call gets its own two-thread pool, so only the resource can keep the calls apart:
        // overlaps would grow if two ran at once.
        val calls = (1..4).map { i ->
            resource.executeAsync(Executors.newFixedThreadPool(2), Callable {
                if (running.incrementAndGet() > 1) overlaps.incrementAndGet()
                Thread.sleep(20)
                running.decrementAndGet()
                i
            }, token)
        }
        // Polls every 10 ms until all four tasks are done; results must keep the order of the
        // calls.
        while (!calls.all { it.isComplete }) Thread.sleep(10)
        assertEquals(listOf(1, 2, 3, 4), calls.map { it.result })
        assertEquals(0, overlaps.get())
        val cancelled = CancellationTokenSource().apply { cancel() }.token
        // An already cancelled token gives back a cancelled task.
        assertTrue(resource.executeAsync(Executors.newSingleThreadExecutor(), Callable { 0 }, cancelled).isCanceled)
    }

    @Test
    fun mergedCasesCancelHandlerTasksAndSaveTheMessagingQueue() {
        val handler = Handler(Looper.getMainLooper())
        var ran = false
        val task = TaskRunnable(27, Runnable { ran = true }, object : g.m_2 {
            override fun a() {}
        })
        // The task is due 1 s after posting; invoking the DispatchCallback with null should remove
        // it, so idling 2 s still leaves ran false.
        handler.postDelayed(task, 1000)
        DispatchCallback(-1, y8.d_2(handler), task)(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ran)

        val preferences = context.getSharedPreferences("queue", 0)
        val queue = object : SharedPreferencesQueue {
            override val items = ArrayDeque(listOf("a", "b"))
            override val preferences = preferences
            override val key = "topics"
            override val separator = ","
        }
        // Each item is written followed by the separator, the last included: "a" and "b" give
        // "a,b,".
        PostedTask(queue, 14).run()
        assertEquals("a,b,", preferences.getString("topics", null))
    }

    @Test
    fun forwardingFileSystemMakesASinksFoldersInItsDelegate() {
        val root = Files.createTempDirectory("forward").toOkioPath()
        // A file system that isn't the disk as such: its paths live under root/store.
        val store = object : okio.ForwardingFileSystem(FileSystem.SYSTEM) {
            // Each path is mapped to the same place relative to root, under root/store.
            override fun onPathParameter(path: okio.Path, functionName: String, parameterName: String) =
                root / "store" / path.relativeTo(root)
        }
        // Only store itself is created; the a and b folders inside it are not.
        FileSystem.SYSTEM.createDirectory(root / "store")
        val file = root / "a" / "b" / "c.txt"
        // The sink has to create root/store/a/b through its delegate before writing; reading
        // through store then finds the text.
        filesystem.ForwardingFileSystem(store).sink(file).buffer().use { it.writeUtf8("data") }
        assertEquals("data", store.read(file) { readUtf8() })
    }
}

/*
 * Each instance plays one role, chosen by its constructor and recorded in kind, and the same four
 * generic fields hold different things for each role. The editor roles (kinds 2, 3 and 7) pair an
 * owner with an entry in target and record which indexed files were written in a BooleanArray in
 * state. In commit, finishEdit and the non-kind-2 abort, flag marks the editor closed, so a second
 * call throws. Kind 9 builds a Custom Tabs intent, kind 10 counts observers per table id under a
 * lock, kind 8 runs tasks one at a time through a queue, and kind 5 resolves an auto-init setting.
 * Every method casts the fields to the types of its own role, so calling it on an instance of
 * another kind fails at that cast.
 */
package app.storage

import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.bumptech.glide.util.GlideSuppliers.GlideSupplier
import S8.h
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener
import okio.Sink
import okio.Path
import app.database.QueuedTask
import q.m_2
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.customTabsIntent
import com.google.firebase.FirebaseApp
import okio.sink
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

// Shared holder for several editors and builders; [kind] selects the role of an instance.
class EditorHolder {
    val kind: Int
    var target: Any? = null
    var state: Any? = null
    var flag: Boolean = false
    var owner: Any? = null

    /**
     * Kind 6: state holds the ConnectivityManager supplier and target the listener, and owner is a
     * callback built with this instance.
     */
    constructor(state: GlideSupplier<android.net.ConnectivityManager>, target: ConnectivityListener) {
        kind = 6
        owner = Z0.ConnectivityNetworkCallback(this, 1)
        this.state = state
        this.target = target
    }

    /**
     * Kind 0 only stores its arguments: the context in target, the name in state, the callback in
     * owner and the flag as given.
     */
    constructor(context: Context, name: String?, callback: SupportSQLiteOpenHelper.Callback, flag: Boolean) {
        kind = 0
        this.target = context
        this.state = name
        this.owner = callback
        this.flag = flag
    }

    /**
     * Kind 4: flag picks the size passed to X3.e_2, 8192 when true and 1024 when false. The result
     * starts unmarked in an AtomicMarkableReference, and state starts as an empty AtomicReference.
     */
    constructor(owner: b4.c_2, flag: Boolean) {
        kind = 4
        this.owner = owner
        state = AtomicReference<Any?>(null)
        this.flag = flag
        val keys = X3.e_2(if (flag) 8192 else 1024)
        target = AtomicMarkableReference(keys, false)
    }

    /**
     * Kind 10: size is the number of table ids, so every id passed to onObserverAdded or
     * onObserverRemoved must be in 0 until size, or the LongArray index throws.
     */
    constructor(size: Int) {
        kind = 10
        target = ReentrantLock()
        state = LongArray(size)
        owner = BooleanArray(size)
    }

    /**
     * marker is not read. Kind 8 sets up the lock object, task queue and reference used by execute
     * and runNext. Kind 9 sets up a Custom Tabs builder with no session. Any other kind leaves
     * every field at its default.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                target = Any()
                state = ArrayDeque<QueuedTask>()
                owner = AtomicReference<Any?>()
            }
            9 -> {
                target = Intent("android.intent.action.VIEW")
                state = CustomTabColorSchemeParams.Builder()
                flag = true
            }
            else -> {
            }
        }
    }

    /**
     * Kind 9 with an optional session: when one is given, the intent is limited to the session's
     * package and carries its binder under the session extra, which build then keeps. flag starts
     * true and is later written as the instant-apps extra.
     */
    constructor(session: m_2?) {
        kind = 9
        val intent = Intent("android.intent.action.VIEW")
        target = intent
        state = CustomTabColorSchemeParams.Builder()
        flag = true
        if (session != null) {
            intent.setPackage(session.d.packageName)
            val callback = session.c
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", callback)
            intent.putExtras(bundle)
        }
    }

    /**
     * Kind 7: state holds two written flags, so fileAt accepts only indexes 0 and 1.
     */
    constructor(owner: i1.e_2, target: i1.a_2) {
        kind = 7
        this.owner = owner
        this.target = target
        state = BooleanArray(2)
    }

    constructor(owner: FirebaseMessaging, target: com.google.firebase.events.Subscriber) {
        kind = 5
        this.owner = owner
        this.target = target
    }

    /**
     * Kind 2: when target.e is true no written flags are kept (state is null); otherwise there is
     * one flag per owner.g, and getEditFile only ever sets index 0.
     */
    constructor(owner: N1.c_2, target: N1.b_2) {
        kind = 2
        this.owner = owner
        this.target = target
        state = if (target.e) null else BooleanArray(owner.g)
    }

    /**
     * Kind 3 follows the same rule with a fixed size of two, so openSink records writes only while
     * target.e is false.
     */
    constructor(owner: h, target: S8.e_2) {
        kind = 3
        this.owner = owner
        this.target = target
        val written: BooleanArray?
        if (target.e) {
            written = null
        } else {
            written = BooleanArray(2)
        }
        state = written
    }

    @Throws(IOException::class)
    fun abort() {
        when (kind) {
            2 -> {
                N1.c_2.a(owner as N1.c_2, this, false)
                return
            }
            else -> {
                val cache = owner as h
                synchronized(cache) {
                    if (flag) {
                        throw IllegalStateException("Check failed.")
                    }
                    if ((target as S8.e_2).g == this) {
                        cache.e(this, false)
                    }
                    flag = true
                }
                return
            }
        }
    }

    /**
     * Assembles the final Custom Tabs intent from the fields set by the kind 9 constructors. It
     * writes extras into the same Intent held in target, so configuration must happen before this
     * call.
     */
    fun build(): CustomTabsIntent {
        val intent = target as Intent
        val hasExtra = intent.hasExtra("android.support.customtabs.extra.SESSION")
        // A browser treats the intent as a Custom Tab only when the session extra is present, so a
        // null binder is added when no session was set.
        if (!hasExtra) {
            val sessionBundle = Bundle()
            sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(sessionBundle)
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", flag)
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        val sdkInt = Build.VERSION.SDK_INT
        val language = q.i.a()
        // Accept-Language is added only when q.i.a() returns non-empty text and the headers bundle
        // has no such key yet; an existing value is kept.
        if (!TextUtils.isEmpty(language)) {
            val headers = if (intent.hasExtra("com.android.browser.headers")) {
                intent.getBundleExtra("com.android.browser.headers")
            } else {
                Bundle()
            }
            if (!headers.containsKey("Accept-Language")) {
                headers.putString("Accept-Language", language)
                intent.putExtra("com.android.browser.headers", headers)
            }
        }
        // From API 34 on, an ActivityOptions is created when owner is null and is passed to
        // q.j_2.a with false. Below 34, owner is used as it stands.
        if (sdkInt >= 34) {
            if (owner == null) {
                owner = q.h.a()
            }
            q.j_2.a(owner as ActivityOptions?, false)
        }
        val options = owner as ActivityOptions?
        val optionsBundle = options?.toBundle()
        // The options bundle is null whenever owner is null.
        return customTabsIntent(intent, optionsBundle)
    }

    /**
     * Completes a kind 3 edit as successful under the same rules as abort. A second commit or
     * abort throws IllegalStateException because flag is already set.
     */
    fun commit() {
        val cache = owner as h
        synchronized(cache) {
            if (flag) {
                throw IllegalStateException("Check failed.")
            }
            if ((target as S8.e_2).g == this) {
                cache.e(this, true)
            }
            flag = true
        }
    }

    /**
     * Kind 7 counterpart of commit and abort: success is passed through to i1.e_2.a, and the lock
     * is the owner's h field rather than the owner itself. A repeat call throws "editor is
     * closed".
     */
    fun finishEdit(success: Boolean) {
        val cache = owner as i1.e_2
        synchronized(cache.h) {
            if (flag) {
                throw IllegalStateException("editor is closed")
            }
            if ((target as i1.a_2).g == this) {
                i1.e_2.a(cache, this, success)
            }
            flag = true
        }
    }

    /**
     * Does nothing unless this is still the entry's current editor. In that case, when the owner's
     * k is true the edit completes at once as failed; otherwise only entry.f is set. Unlike abort,
     * it takes no lock and leaves flag unchanged.
     */
    fun detachEdit() {
        val entry = target as S8.e_2
        if (entry.g == this) {
            val cache = owner as h
            if (cache.k) {
                cache.e(this, false)
                return
            }
            entry.f = true
        }
    }

    /**
     * Marks the index as written, passes the owner's q and the entry's file at that index to
     * g9.a_2.h, and returns that file. A closed editor throws first. An index other than 0 or 1
     * throws ArrayIndexOutOfBoundsException on the two-element array.
     */
    fun fileAt(index: Int): Path {
        val cache = owner as i1.e_2
        return synchronized(cache.h) {
            if (flag) {
                throw IllegalStateException("editor is closed")
            }
            (state as BooleanArray)[index] = true
            val file = (target as i1.a_2).d.get(index)
            g9.a_2.h(cache.q, file)
            file
        }
    }

    /**
     * Kind 2 only: throws a plain IllegalStateException unless the entry's f is this exact editor
     * (identity check). It always returns the file at index 0 and creates the owner's a directory
     * before returning it.
     */
    fun getEditFile(): File {
        val cache = owner as N1.c_2
        return synchronized(cache) {
            val entry = target as N1.b_2
            if (entry.f !== this) {
                throw IllegalStateException()
            }
            // When target.e is true, state is null, so no flag is written.
            if (!entry.e) {
                (state as BooleanArray)[0] = true
            }
            val file = entry.d[0]
            cache.a.mkdirs()
            file
        }
    }

    /**
     * Resolves the setting once; flag marks it as done, so later calls return at once even when
     * the result was null.
     */
    @Synchronized
    fun initialize() {
        if (flag) {
            return
        }
        state = readEnabledFlag()
        // Neither the preference nor the manifest gave a value, so a handler is handed to the
        // object in target through its a method, together with its c field.
        if (state == null) {
            val handler = R3.DataCollectionDefaultChangeHandler(22)
            val subscriber = target as P3.k_2
            subscriber.a(subscriber.c, handler)
        }
        flag = true
    }

    /**
     * A stored preference or manifest value wins. Only when both are absent does the FirebaseApp
     * data collection default decide, and that default is read again on every call.
     */
    @Synchronized
    fun isEnabled(): Boolean {
        initialize()
        val enabled = state as Boolean?
        return enabled ?: FirebaseApp.getInstance().isDataCollectionDefaultEnabled
    }

    /**
     * Kind 3: returns a sink for the indexed file of the current edit, wrapped by S8.i together
     * with an S8.c_2 that holds the owner and this editor. If this editor is no longer the entry's
     * current one, the returned sink discards its data and no flag is recorded.
     */
    fun openSink(index: Int): Sink {
        val cache = owner as h
        synchronized(cache) {
            if (flag) {
                throw IllegalStateException("Check failed.")
            }
            val entry = target as S8.e_2
            if (entry.g == this) {
                if (!entry.e) {
                    val written = state as BooleanArray?
                    written!![index] = true
                }
                val file = entry.d.get(index) as File
                val sink: okio.Sink
                try {
                    sink = try {
                        // On FileNotFoundException the parent directories are created and the open
                        // is retried once. A second failure returns blackholeSink() instead of throwing.
                        file.sink()
                    } catch (e: FileNotFoundException) {
                        // The parent directory may be missing; create it and retry once.
                        file.parentFile.mkdirs()
                        file.sink()
                    }
                } catch (e: FileNotFoundException) {
                    return okio.blackholeSink()
                }
                return S8.i(sink, S8.c_2(0, cache, this))
            }
            return okio.blackholeSink()
        }
    }

    /**
     * Returns true when at least one table's count goes from 0 to 1, and also sets flag in that
     * case. Example: counts [0, 2] with ids [0, 1] become [1, 3], and the call returns true
     * because table 0 gained its first observer; a second call with [0] then returns false. A
     * duplicated id in one call is counted twice.
     */
    fun onObserverAdded(tableIds: IntArray): Boolean {
        val lock = target as ReentrantLock
        lock.lock()
        var changed = false
        try {
            for (tableId in tableIds) {
                val counts = state as LongArray
                if (counts[tableId]++ == 0L) {
                    changed = true
                    flag = true
                }
            }
        } finally {
            lock.unlock()
        }
        return changed
    }

    /**
     * Mirror of onObserverAdded: returns true, and sets flag, when some count drops from 1 to 0.
     * Example: counts [1, 3] with ids [0, 1] become [0, 2], and the result is true.
     */
    fun onObserverRemoved(tableIds: IntArray): Boolean {
        val lock = target as ReentrantLock
        lock.lock()
        var changed = false
        try {
            for (tableId in tableIds) {
                val counts = state as LongArray
                if (counts[tableId]-- == 1L) {
                    changed = true
                    flag = true
                }
            }
        } finally {
            lock.unlock()
        }
        return changed
    }

    /**
     * Precedence is the auto_init shared preference first, then the manifest meta-data key, then
     * null. 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in; a
     * NameNotFoundException falls through to null.
     */
    fun readEnabledFlag(): Boolean? {
        val app = FirebaseApp.getInstance()
        val context = app.applicationContext
        val sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false)
        }
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, 128)
                if (applicationInfo != null) {
                    val metaData = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // No metadata available; fall back to the default below.
        }
        return null
    }

    /**
     * Runs tasks one at a time, with flag true while one is in flight. If a task is in flight, the
     * new one is queued with its own executor. Otherwise flag is claimed under the lock and the
     * task is submitted outside it.
     */
    fun execute(runnable: Runnable, executor: Executor) {
        synchronized(target!!) {
            if (flag) {
                (state as ArrayDeque<QueuedTask>).add(QueuedTask(runnable, executor))
                return
            }
            flag = true
        }
        submit(runnable, executor)
    }

    /**
     * Under the lock, takes the next queued task; when the queue is empty, it clears flag so the
     * next execute submits directly. The submit itself happens outside the lock.
     */
    fun runNext() {
        val next = synchronized(target!!) {
            val queue = state as ArrayDeque<QueuedTask>
            if (queue.isEmpty()) {
                flag = false
                return
            }
            queue.remove()
        }
        submit(next.runnable, next.executor)
    }

    /**
     * The runnable is wrapped in G3.QueueTaskRunnable together with this holder. If the executor
     * rejects the task, runNext moves on to the next queued task, or clears flag when none is
     * left, so a rejection does not leave the queue marked as running.
     */
    fun submit(runnable: Runnable, executor: Executor) {
        val task = G3.QueueTaskRunnable(23, this, runnable)
        try {
            executor.execute(task)
        } catch (e: RejectedExecutionException) {
            runNext()
        }
    }
}

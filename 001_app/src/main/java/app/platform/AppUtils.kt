/*
 * Groups platform helpers: companion functions for VM detection, okio path creation,
 * length-prefixed protocol-name encoding and building navigation back-stack entries. It also has
 * one instance type that plugs into several library callback interfaces. As a Firebase
 * ComponentFactory, create picks what to build from version. The other interface methods do
 * nothing, except stack-trace trimming.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.platform

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreProvider
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl
import com.google.firebase.events.Subscriber
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import okhttp3.Protocol
import okio.Buffer
import okio.Path
import okio.internal.toPath
import registry.BaseService
import registry.ContextService
import registry.Dependency
import registry.ServiceImpl
import registryimpl.DependentService
import support.Hook
import text.MarkedText
import java.io.EOFException
import java.security.MessageDigest
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/** Shared implementation whose behaviour for [create] is chosen by [version]. */
class AppUtils(@JvmField val version: Int) : CoroutineContext.Key<CoroutineContext.Element>,
    ComponentFactory<Any>, Option.CacheKeyUpdater<Any>, Downsampler.DecodeCallbacks,
    StackTraceTrimmingStrategy, Hook {

    companion object {
        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        fun isDalvik(): Boolean {
            // Returns true only when the java.vm.name property equals exactly "Dalvik"; a missing
            // property gives false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun toByteString(string: String): Path {
            // Returns an okio Path built from the UTF-8 bytes of string.
            val buffer = Buffer()
            buffer.writeUtf8(string)
            return buffer.toPath(false)
        }

        /** Writes each protocol name prefixed by its length. */
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            val iterator = filterProtocolNames(protocols).iterator()
            while (iterator.hasNext()) {
                val next: String = iterator.next()

                // Each name is written as one length byte followed by its text. For example,
                // HTTP_1_1 and HTTP_2 give 8, "http/1.1", 2, "h2". The length is a char count,
                // which equals the byte count for ASCII names.
                buffer.writeByte(next.length)
                buffer.writeUtf8(next)
            }
            // Drains the whole buffer into the returned array.
            return buffer.readByteArray(buffer.size)
        }

        /** Names of all protocols except HTTP/1.0. */
        @JvmStatic
        fun filterProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            // Drops HTTP/1.0 and keeps the other protocols in their original order.
            val filtered = protocols.filter {
                it != Protocol.HTTP_1_0
            }
            val arrayList = ArrayList<String>(filtered.size)
            val iterator = filtered.iterator()
            while (iterator.hasNext()) {
                arrayList.add(iterator.next().toString())
            }
            return arrayList
        }

        @JvmStatic
        fun newBackStackEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModel: NavViewModelStoreProvider?
        ): NavBackStackEntry {
            // Each call gets a fresh random UUID as the entry id and passes no saved state.
            val uuid = UUID.randomUUID().toString()
            return NavBackStackEntry(context, destination, arguments, hostLifecycleState, viewModel, uuid, null)

        }

    }

    /**
     * The ImageView is ignored; version 25 falls to the else branch of create.
     */
    constructor(imageView: ImageView) : this(25)

    fun isMarkedText(sequence: CharSequence): Boolean {
        return sequence is MarkedText
    }

    /**
     * Version 5 builds the analytics connector from the app, context and subscriber. Versions 20
     * and 21 first fetch Dependency or BaseService from the container and discard it, then build
     * their service. Any other version builds a ContextService around the Context.
     */
    override fun create(container: ComponentContainer): Any {
        return when (version) {
            5 -> AnalyticsConnectorImpl.getInstance(container.get(FirebaseApp::class.java), container.get(Context::class.java), container.get(Subscriber::class.java))
            20 -> {
                container.get(Dependency::class.java)
                DependentService()
            }
            21 -> {
                container.get(BaseService::class.java)
                ServiceImpl(0)
            }
            else -> ContextService(container.get(Context::class.java))
        }

    }

    /**
     * These callbacks have empty bodies.
     */
    override fun onObtainBounds() {}

    override fun update(bs: ByteArray, o: Any, digests: MessageDigest) {}
    override fun onDecodeComplete(bitmapPool: BitmapPool?, bitmap: Bitmap?) {}

    /** Keeps the first and last 512 frames of stack traces longer than 1024. */
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // For example, 1500 frames become frames 0 to 511 followed by frames 988 to 1499, in an
        // array of 1024.
        if (elements.size <= 1024) {
            return elements
        }
        val arrayOfNulls = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, arrayOfNulls, 0, 512)
        System.arraycopy(
            elements, elements.size - 512,
            arrayOfNulls, 512, 512
        )
        return arrayOfNulls
    }

}

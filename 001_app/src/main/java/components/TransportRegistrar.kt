package components

import android.content.Context
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.firebase.components.ComponentContainer

/**
 * The transport-factory components of firebase-datatransport's TransportRegistrar (private lambdas
 * in the library): each starts the transport runtime for the app's context, then makes a factory
 * sending to the legacy Clearcut destination ([a], [b]) or the current one ([c]).
 */
object TransportRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): TransportFactory = factory(container, CCTDestination.LEGACY_INSTANCE)

    @JvmStatic
    fun b(container: ComponentContainer): TransportFactory = factory(container, CCTDestination.LEGACY_INSTANCE)

    @JvmStatic
    fun c(container: ComponentContainer): TransportFactory = factory(container, CCTDestination.INSTANCE)

    private fun factory(container: ComponentContainer, destination: CCTDestination): TransportFactory {
        TransportRuntime.initialize(container.get(Context::class.java))
        return TransportRuntime.getInstance().newFactory(destination)
    }
}

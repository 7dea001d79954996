package transport

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.Priority
import com.google.android.datatransport.ProductData

/**
 * Google's data-transport values FCM sends its delivery metrics with; the library makes them
 * through factory methods only.
 */

/** A transport payload encoding, such as "proto". */
fun PayloadEncoding(name: String): Encoding = Encoding.of(name)

/** The product an event is logged for. */
fun ProductInfo(productId: Int): ProductData = ProductData.withProductId(productId)

/** A data event of [payload] for [product], sent with [priority]. */
fun <T> TransportEvent(payload: T, priority: Priority, product: ProductData): Event<T> =
    when (priority) {
        Priority.DEFAULT -> Event.ofData(payload, product)
        Priority.VERY_LOW -> Event.ofTelemetry(payload, product)
        Priority.HIGHEST -> Event.ofUrgent(payload, product)
    }

package encoding

import com.google.android.datatransport.Transformer
import com.google.firebase.messaging.reporting.MessagingClientEventExtension

/**
 * The transport transformer FCM uses for its delivery-metrics event: the event's protobuf bytes.
 * [kind] is the selector of the merged class (23 here).
 */
class PayloadTransformer(@JvmField val kind: Int) : Transformer<MessagingClientEventExtension, ByteArray> {
    override fun apply(input: MessagingClientEventExtension): ByteArray = input.toByteArray()
}

// Stand-in access to FCM's protobuf encoder (kept private in ProtoEncoderDoNotUse), named
// com.google.firebase.messaging.n_2 by the app's merged task class (app.tasks4.SwitchTaskHandler):
// [a] encodes FCM's reporting messages.
package com.google.firebase.messaging

import com.google.firebase.encoders.proto.ProtobufEncoder

object n_2 {
    @JvmField
    val a: ProtobufEncoder = ProtobufEncoder.builder().configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG).build()
}

package messaging

import com.google.firebase.messaging.reporting.MessagingClientEvent
import com.google.firebase.messaging.reporting.MessagingClientEventExtension

/** FCM's delivery-metrics event (its constructor is package-private; built through its builder). */
typealias ClientEvent = MessagingClientEvent

/** The kind of message an FCM delivery-metrics event is about. */
typealias MessageType = MessagingClientEvent.MessageType

/** A "message delivered" event of an Android app for the given message data. */
fun ClientEvent(
    projectNumber: Long,
    messageId: String,
    instanceId: String?,
    messageType: MessageType,
    packageName: String,
    collapseKey: String,
    priority: Int,
    ttl: Int,
    topic: String,
    analyticsLabel: String,
    composerLabel: String,
): ClientEvent =
    MessagingClientEvent.newBuilder()
        .setProjectNumber(projectNumber)
        .setMessageId(messageId)
        .setInstanceId(instanceId)
        .setMessageType(messageType)
        .setSdkPlatform(MessagingClientEvent.SDKPlatform.ANDROID)
        .setPackageName(packageName)
        .setCollapseKey(collapseKey)
        .setPriority(priority)
        .setTtl(ttl)
        .setTopic(topic)
        .setEvent(MessagingClientEvent.Event.MESSAGE_DELIVERED)
        .setAnalyticsLabel(analyticsLabel)
        .setComposerLabel(composerLabel)
        .build()

/** [event] wrapped as FCM sends it (its constructor is package-private). */
fun ClientEventEnvelope(event: ClientEvent): MessagingClientEventExtension =
    MessagingClientEventExtension.newBuilder().setMessagingClientEvent(event).build()

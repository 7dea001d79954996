package m4

/** Firebase's event subscriber, as the FCM auto-init (EditorHolder kind 5) names it. */
typealias c_2 = com.google.firebase.events.Subscriber

// Stand-in for FCM's token fetch (part of FirebaseMessaging, whose blocking call is package-private),
// named com.google.firebase.messaging.m_2 by the app's merged task class (app.tasks2.TaskRunnable
// kind 20): [blockingGetToken] returns the token, blocking until it is known.
package com.google.firebase.messaging

interface m_2 {
    fun blockingGetToken(): String?
}

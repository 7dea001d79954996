// Stand-in for FCM's service-bind request (WithinAppServiceConnection.BindRequest, package-private in
// firebase-messaging), named com.google.firebase.messaging.E_2 by the app's merged task class
// (app.tasks3.TaskRunnable kind 15): the [intent] to deliver and the [taskCompletionSource] finished
// when done.
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class E_2(@JvmField val intent: Intent, @JvmField val taskCompletionSource: TaskCompletionSource<Void?>)

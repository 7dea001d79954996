/*
 * Adapts Application.ActivityLifecycleCallbacks to a single function. Each callback is turned into
 * the matching Lifecycle.Event, so one listener can switch on the event instead of overriding six
 * methods.
 */
package com.google.firebase.messaging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle

/** Activity lifecycle callbacks that hand each activity and its lifecycle event to one function. */
class LifecycleEventCallbacks(private val callback: (Activity, Lifecycle.Event) -> Unit) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = callback(activity, Lifecycle.Event.ON_CREATE)
    override fun onActivityStarted(activity: Activity) = callback(activity, Lifecycle.Event.ON_START)
    override fun onActivityResumed(activity: Activity) = callback(activity, Lifecycle.Event.ON_RESUME)
    override fun onActivityPaused(activity: Activity) = callback(activity, Lifecycle.Event.ON_PAUSE)
    override fun onActivityStopped(activity: Activity) = callback(activity, Lifecycle.Event.ON_STOP)
    /**
     * Saving state has no Lifecycle.Event counterpart, so this callback is ignored and the
     * function never sees it.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) = callback(activity, Lifecycle.Event.ON_DESTROY)
}

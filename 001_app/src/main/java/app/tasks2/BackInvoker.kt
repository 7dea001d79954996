package app.tasks2

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * What androidx.activity's ComponentActivity does (privately) for its back dispatcher on Android 13
 * and later (TaskRunnable kind 17): once the activity is created, the dispatcher is linked to the
 * window's back-invoked dispatcher.
 */
fun addObserverForBackInvoker(activity: ComponentActivity, dispatcher: OnBackPressedDispatcher?) {
    activity.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
                dispatcher!!.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
            }
        }
    )
}

/*
 * Runnable that opens the Play Billing purchase screen on the controller's activity, using
 * prebuilt BillingFlowParams. The public constructor chosen sets the mode: the two-argument one
 * gives mode 0, subscriptions, and the three-argument one gives mode 1, one-time purchases. In
 * both modes run() launches the same flow, differing only in log text, whether logging comes
 * before or after the launch, and what the catch accepts. Logging is fire-and-forget on a new IO
 * scope, not tied to any caller.
 */
package app.billing3

import app.billing2.BillingManager
import app.flow.DebounceOperators
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import com.android.billingclient.api.BillingFlowParams as EditorHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingFlowLauncher private constructor(private val mode: Int, private val controller: BillingManager, private val callback: EditorHolder?) : Runnable {
    constructor(controller: BillingManager, callback: EditorHolder?) : this(0, controller, callback)

    // the third argument is not used; it only selects the one time purchase flow
    constructor(controller: BillingManager, callback: EditorHolder?, resultCallback: DebounceOperators?) : this(1, controller, callback)

    override fun run() {
        when(mode){
            0 -> {
                try {
                    // With no activity or billing client nothing launches, yet the info log below
                    // still runs; a null params value throws at !! and goes to the catch.
                    controller.activity?.let { activity ->
                        controller.billingClient?.launchBillingFlow(activity, callback!!)
                    }
                    CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.INFO, LogSource.Billing, null, "launching subscription billing flow ", null))
                }catch (e: Exception){
                    CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "exception launching subscription flow:${e.message}", null))
                }
            }

            else -> {
                try {
                    CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.INFO, LogSource.Billing, null, "launching one time purchase billing flow", null))
                    controller.activity?.let { activity ->
                        controller.billingClient?.launchBillingFlow(activity, callback!!)
                    }
                }catch (e:Throwable){
                    CoroutineScope(Dispatchers.IO).launch(block = AdLogEvent(LogLevel.ERROR, LogSource.Billing, null, "exception billing flow:${e.message}", null))
                }
            }
        }

    }
}

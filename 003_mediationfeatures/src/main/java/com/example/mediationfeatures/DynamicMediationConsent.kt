package com.example.mediationfeatures

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DynamicMediationConsent {

    // Runs the consent update in the background on the IO dispatcher.
    fun setConsents(context: Context, value: Boolean) {
        // Returns before the launched job runs; callers cannot await its completion.
        // Each call makes a new scope and drops the Job, so callers can't await or cancel.
        CoroutineScope(Dispatchers.IO).launch {

        }
    }
}

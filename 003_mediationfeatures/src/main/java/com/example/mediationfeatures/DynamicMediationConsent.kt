package com.example.mediationfeatures

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DynamicMediationConsent {

    fun setConsents(context: Context, value: Boolean) {
        // Returns before the launched job runs; callers cannot await its completion.
        CoroutineScope(Dispatchers.IO).launch {

        }
    }
}

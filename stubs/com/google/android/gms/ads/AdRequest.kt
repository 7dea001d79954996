// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the ad request, with only the network extras the app adds.
package com.google.android.gms.ads

import android.os.Bundle

/** One ad request: the extras bundles given per mediation adapter class. */
class AdRequest private constructor(private val networkExtras: Map<Class<*>, Bundle>) {

    /** The extras given for [adapterClass], or null. */
    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    class Builder {
        private val networkExtras = LinkedHashMap<Class<*>, Bundle>()

        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder {
            this.networkExtras[adapterClass] = networkExtras
            return this
        }

        fun build(): AdRequest = AdRequest(LinkedHashMap(networkExtras))
    }
}

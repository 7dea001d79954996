// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// an error reported by a load or a show.
package com.google.android.gms.ads

/** An error with its code, message and domain, as the SDK reports it. */
open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the error a failed load reports.
package com.google.android.gms.ads

/** The error given to onAdFailedToLoad. */
class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

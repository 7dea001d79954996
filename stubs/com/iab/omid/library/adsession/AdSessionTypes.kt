// Stand-in for the IAB Open Measurement SDK (com.iab.omid.library), which is not served here: the
// ad session types that the app's merged BillingManager names (as l3.e_2, r5.h, r5.c_2) when it
// builds a native ad session context. Nothing measures anything.
package com.iab.omid.library.adsession

/** The integration partner an ad session is reported for. */
class Partner

/** A verification script an ad session loads. */
class VerificationScriptResource

/** The kind of content an ad session measures. */
enum class AdSessionContextType {
    NATIVE,
}

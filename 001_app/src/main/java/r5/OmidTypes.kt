package r5

/** The Open Measurement SDK's VerificationScriptResource, under the name BillingManager uses. */
typealias h = com.iab.omid.library.adsession.VerificationScriptResource

/** The Open Measurement SDK's AdSessionContextType, under the name BillingManager uses. */
typealias c_2 = com.iab.omid.library.adsession.AdSessionContextType

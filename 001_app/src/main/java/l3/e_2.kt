package l3

/** The Open Measurement SDK's Partner, under the name the merged BillingManager uses. */
typealias e_2 = com.iab.omid.library.adsession.Partner

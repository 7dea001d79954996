// Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK, which is not served here:
// only its class is used, as the key of the network extras of an AdRequest.
package com.google.ads.mediation.admob

class AdMobAdapter

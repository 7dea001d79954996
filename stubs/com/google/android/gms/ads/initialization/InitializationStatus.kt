// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the state of the SDK after start-up (the app reads nothing from it).
package com.google.android.gms.ads.initialization

interface InitializationStatus

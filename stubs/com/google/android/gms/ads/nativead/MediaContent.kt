// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the media (main image) of a native ad.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

interface MediaContent {
    /** Width over height of the media. */
    val aspectRatio: Float
    val mainImage: Drawable?
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// banner sizes in dp.
package com.google.android.gms.ads

import android.content.Context

/** A banner size in dp. */
class AdSize(val width: Int, val height: Int) {

    override fun toString(): String = "${width}x$height"

    companion object {
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)

        /**
         * An anchored banner as wide as [width] dp, its height a sixth of the width kept between
         * 50 and 90 dp.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (width / 6).coerceIn(50, 90))

        /** An inline banner as wide as [width] dp and at most [maxHeight] dp high. */
        @JvmStatic
        fun getInlineAdaptiveBannerAdSize(width: Int, maxHeight: Int): AdSize =
            AdSize(width, maxHeight)
    }
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// a banner view. loadAd succeeds on the main looper: a plain placeholder fills the view, then the
// listener hears onAdLoaded and onAdImpression.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A banner: set [adUnitId] and the size, then [loadAd]. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var adUnitId: String = ""

    var adListener: AdListener? = null

    private var size: AdSize? = null

    private var destroyed = false

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun getAdSize(): AdSize? = size

    /** Shows the placeholder ad later on the main looper; the listener is read then. */
    fun loadAd(adRequest: AdRequest) {
        destroyed = false
        FullScreenPresenter.mainHandler.post {
            if (destroyed) return@post
            removeAllViews()
            addView(placeholder(), LayoutParams(dp(size?.width), dp(size?.height), Gravity.CENTER))
            adListener?.onAdLoaded()
            adListener?.onAdImpression()
        }
    }

    fun pause() {}

    fun resume() {}

    /** Drops the shown ad; a load still pending is not answered. */
    fun destroy() {
        destroyed = true
        removeAllViews()
    }

    private fun placeholder() = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        setBackgroundColor(Color.LTGRAY)
    }

    private fun dp(value: Int?): Int =
        if (value == null) LayoutParams.MATCH_PARENT
        else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the view that shows a native ad's media; it shows the main image.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The media shown; setting it shows its main image. */
    var mediaContent: MediaContent? = null
        set(value) {
            field = value
            imageView.setImageDrawable(value?.mainImage)
        }
}

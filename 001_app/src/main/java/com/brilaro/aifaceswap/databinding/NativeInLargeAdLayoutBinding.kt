/*
 * Wraps native_in_large_ad_layout. inflate builds it with no parent, so no layout params are
 * generated for the root, and casts the root to NativeAdView, throwing if the root is another
 * type.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.brilaro.aifaceswap.R
import com.google.android.gms.ads.nativead.NativeAdView

/** The large native ad layout (native_in_large_ad_layout). */
class NativeInLargeAdLayoutBinding private constructor(private val rootView: NativeAdView) : ViewBinding {
    override fun getRoot(): NativeAdView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NativeInLargeAdLayoutBinding =
            NativeInLargeAdLayoutBinding(inflater.inflate(R.layout.native_in_large_ad_layout, null, false) as NativeAdView)
    }
}

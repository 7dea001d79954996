package app.nativead

/** The age screen's native ad binding: the same layout (R.layout.native_ad_agegender) as the gender screen's. */
typealias NativeAdBinding = common.NativeAdBinding

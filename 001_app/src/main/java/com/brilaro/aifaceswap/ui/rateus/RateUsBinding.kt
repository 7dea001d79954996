/*
 * Holds the rate-us screen's views as its caller passes them in. Unlike the generated bindings, it
 * has a public constructor and does no lookup, so it never checks that any view exists.
 */
package com.brilaro.aifaceswap.ui.rateus

import android.view.View
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The rate-us screen (fragment_rate_us), bound by hand in [RateUsFragment.onCreateView]. */
class RateUsBinding(
    private val rootView: ConstraintLayout,
    val btnSkip: AppCompatTextView,
    val btnSubmit: AppCompatTextView,
    val icBack: AppCompatImageView,
    val ratingBar: RatingBar,
    val titleBar: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/*
 * Binds fragment_splash. inflate builds the view tree, and bind resolves each id through a local
 * find helper, wrapping the two shimmer placeholders in ShimmerSmallBinding so their own children
 * are typed too. Lookups run in argument order, so the first missing view stops construction.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.brilaro.aifaceswap.R
import com.google.android.material.button.MaterialButton
import databinding.ShimmerSmallBinding

/** View binding of fragment_splash. */
class FragmentSplashBinding private constructor(
    private val rootView: ConstraintLayout,
    val ivSplash: LottieAnimationView,
    val frameLayout: FrameLayout,
    val shimmerLayout: ShimmerSmallBinding,
    val shimmerLayoutFull: ShimmerSmallBinding,
    val adContainer: FrameLayout,
    val separator: View,
    val tvAdvertisement: TextView,
    val progressBar: ProgressBar,
    val btnGetStarted: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashBinding {
            val root = inflater.inflate(R.layout.fragment_splash, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentSplashBinding {
            // The type argument is inferred from each constructor parameter, so one function
            // yields the Lottie view, frames, progress bar and button; a missing id throws with
            // the resource name instead of returning null.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are evaluated left to right, so a missing ivSplash is reported before any
            // later view; the root must be a ConstraintLayout.
            return FragmentSplashBinding(
                root as ConstraintLayout,
                find(R.id.ivSplash),
                find(R.id.frameLayout),
                ShimmerSmallBinding.bind(find(R.id.shimmerLayout)),
                ShimmerSmallBinding.bind(find(R.id.shimmerLayoutFull)),
                find(R.id.adContainer),
                find(R.id.separator),
                find(R.id.tvAdvertisement),
                find(R.id.progressBar),
                find(R.id.btnGetStarted),
            )
        }
    }
}

package intro

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import intro.IntroAdPageBinding as r_2

/**
 * Callback passed to the native ad loader. Kind 0 swaps the placeholder text for the ad frame,
 * kinds 1 and 2 collapse the frame only when it is empty, and any other kind shows the frame.
 */
class AdVisibilityAction(
    val binding: r_2,
    val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                val adsSpace: AppCompatTextView = binding.c as AppCompatTextView
                // 8 is View.GONE and 0 is View.VISIBLE.
                adsSpace.visibility = 8
                val frameLayout: FrameLayout = binding.e as FrameLayout
                frameLayout.visibility = 0
            }

            else -> {
                when (kind) {
                    1 -> {
                        val frameLayout: ViewGroup = binding.e as FrameLayout
                        val childCount: Int = frameLayout.childCount
                        // A frame that already holds an ad view keeps its current visibility.
                        if (childCount == 0) {
                            (binding.e as FrameLayout).visibility = 8
                        }
                    }

                    else -> {
                        when (kind) {
                            2 -> {
                                val frameLayout: ViewGroup = binding.e as FrameLayout
                                val childCount: Int = frameLayout.childCount
                                if (childCount == 0) {
                                    (binding.e as FrameLayout).visibility = 8
                                }
                            }

                            else -> kotlin.run {
                                val frameLayout: FrameLayout = binding.e as FrameLayout
                                frameLayout.visibility = 0
                            }
                        }
                    }
                }
            }
        }
    }
}

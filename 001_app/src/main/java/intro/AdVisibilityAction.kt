/*
 * Switches the visibility of an ad page's placeholder text and ad container. Each instance is a
 * no-argument callback whose kind, fixed at construction, picks the change it applies when it
 * runs. The pager adapter passes four of them, kinds 0 to 3, to the native ad loader.
 */
package intro

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

class AdVisibilityAction(
    val binding: IntroAdPageBinding,
    val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            // Kind 0 swaps the placeholder text for the ad container.
            0 -> {
                val adsSpace: AppCompatTextView = binding.adsSpace as AppCompatTextView
                adsSpace.visibility = View.GONE
                val frameLayout: FrameLayout = binding.frameLayout as FrameLayout
                frameLayout.visibility = View.VISIBLE
            }

            else -> {
                when (kind) {
                    // Kinds 1 and 2 act the same way: the container collapses only while it holds
                    // no child view, so a container that already holds an ad keeps its visibility.
                    1 -> {
                        val frameLayout: ViewGroup = binding.frameLayout as FrameLayout
                        val childCount: Int = frameLayout.childCount
                        if (childCount == 0) {
                            (binding.frameLayout as FrameLayout).visibility = View.GONE
                        }
                    }

                    else -> {
                        when (kind) {
                            2 -> {
                                val frameLayout: ViewGroup = binding.frameLayout as FrameLayout
                                val childCount: Int = frameLayout.childCount
                                if (childCount == 0) {
                                    (binding.frameLayout as FrameLayout).visibility = View.GONE
                                }
                            }

                            else -> kotlin.run {
                                // Any other kind, such as 3 from the adapter, shows the container
                                // and leaves the placeholder as it is.
                                val frameLayout: FrameLayout = binding.frameLayout as FrameLayout
                                frameLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Binds the download screen's layout and requires only its back button; inflate always inflates
 * unattached, adds the root itself when asked, then delegates to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** View binding of the download (sharing) screen (R.layout.fragment_download). */
class FragmentDownloadBinding private constructor(
    private val rootView: ConstraintLayout,
    val backBtn: View,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDownloadBinding {
            val root = inflater.inflate(R.layout.fragment_download, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentDownloadBinding {
            // A missing backBtn fails at once with a NullPointerException whose message ends in
            // the resource name id/backBtn, instead of leaving a null field.
            val backBtn = ViewBindings.findChildViewById<View>(rootView, R.id.backBtn)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(R.id.backBtn)
                )
            // The cast throws ClassCastException if fragment_download's root is not a
            // ConstraintLayout.
            return FragmentDownloadBinding(rootView as ConstraintLayout, backBtn)
        }
    }
}

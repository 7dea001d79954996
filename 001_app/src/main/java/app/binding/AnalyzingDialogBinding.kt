/*
 * Inflates analyzing_dialog with no parent and binds its BlurView child with id analyzer; the root
 * is cast to ConstraintLayout, so a layout with a different root type fails with
 * ClassCastException.
 */
package app.binding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import eightbitlab.com.blurview.BlurView

/** Binding of analyzing_dialog, the blurred overlay of PromptDialog kind 0. */
class AnalyzingDialogBinding private constructor(
    private val rootView: ConstraintLayout,
    val analyzer: BlurView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AnalyzingDialogBinding {
            val view = inflater.inflate(R.layout.analyzing_dialog, null, false)
            // A missing analyzer child throws NullPointerException naming the resource id, rather
            // than returning a half-filled binding.
            val analyzer = ViewBindings.findChildViewById<BlurView>(view, R.id.analyzer)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.analyzer)
                )
            return AnalyzingDialogBinding(view as ConstraintLayout, analyzer)
        }
    }
}

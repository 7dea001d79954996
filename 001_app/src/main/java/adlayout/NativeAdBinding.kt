/*
 * Inflates or binds the language screen's native ad and keeps its call-to-action button. The
 * one-argument inflate uses no parent, and both inflate paths end in bind, which looks up the
 * button.
 */
package adlayout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton

/** Binding of language_native_ad, the language screen's native ad; button is its call to action. */
class NativeAdBinding private constructor(
    private val rootView: NativeAdView,
    val button: MaterialButton,
) : ViewBinding {

    override fun getRoot(): NativeAdView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NativeAdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NativeAdBinding {
            // Inflating with a parent but not attached gives the view that parent's layout
            // parameters. attachToParent alone decides whether it is added, and with a null parent
            // nothing is added.
            val root = inflater.inflate(R.layout.language_native_ad, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): NativeAdBinding {
            val id = R.id.ad_call_to_action
            // If the button is missing, this fails at once with the id's resource name in the
            // message.
            val button = ViewBindings.findChildViewById<MaterialButton>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return NativeAdBinding(view as NativeAdView, button)
        }
    }
}

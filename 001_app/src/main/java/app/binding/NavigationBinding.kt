package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of the navigation area at the foot of fragment_home; it holds no views of its own. */
class NavigationBinding private constructor(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): NavigationBinding = NavigationBinding(view)
    }
}

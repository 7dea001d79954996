package adlayouts

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The banner placeholder shown while a banner loads (ids ads, body, btn, icon, title). */
class BannerLoadingBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

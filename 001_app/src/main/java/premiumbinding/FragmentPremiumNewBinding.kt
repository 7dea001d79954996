/*
 * Gives PremiumFragmentNew its screen's views as fields. @JvmField exposes each one to Java
 * callers as a plain field, and the root view is reachable only through getRoot.
 */
package premiumbinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView

/**
 * View binding of R.layout.fragment_premium_new. PremiumFragmentNew looks the views up itself and
 * hands them to this constructor.
 */
class FragmentPremiumNewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnManage: TextView,
    @JvmField val closeBtn: ShapeableImageView,
    @JvmField val divider: View,
    @JvmField val divider2: View,
    @JvmField val premiumBtn: MaterialTextView,
    @JvmField val privacyPolicy: MaterialTextView,
    @JvmField val rvReviews: RecyclerView,
    @JvmField val subscriptionPlan: MaterialTextView,
    @JvmField val termOfCondition: MaterialTextView,
    @JvmField val viewPager: ViewPager2,
) : ViewBinding {

    /**
     * Returns ConstraintLayout rather than ViewBinding's View, so callers get the layout type
     * without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

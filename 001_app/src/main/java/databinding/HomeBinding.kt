package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.banner.ShimmerBannerBinding
import app.shimmer.ShimmerSmallBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView

/**
 * Binding of fragment_home, built by HomeActionSupplier kind 0. The views are passed in the
 * layout's order; the fields carry the names HomeFragment and its helpers read them by.
 */
class HomeBinding(
    private val rootView: DrawerLayout,
    /** The bottom banner area. */
    val bannerContainer: ConstraintLayout,
    /** The age changer (IxbeNo) button. */
    val ixbeNoButton: AppCompatImageView,
    /** Opens the side drawer. */
    val menuButton: AppCompatImageView,
    /** The gender changer (DrasaTro) button. */
    val drasaTroButton: AppCompatImageView,
    /** The template image swap (DalriRo) button. */
    val dalriRoButton: AppCompatImageView,
    /** The language button in the title bar. */
    val languageButton: LottieAnimationView,
    /** The premium button in the title bar. */
    val premiumButton: LottieAnimationView,
    /** The face swap (GalbeRio) card's Try now button. */
    val tryNowButton: View,
    val drawerLayout: DrawerLayout,
    /** The native ad frame. */
    val nativeAdFrame: FrameLayout,
    /** The banner frame. */
    val bannerFrame: FrameLayout,
    /** Shown while the template categories load. */
    val loadingProgress: ProgressBar,
    val mainCard: View,
    /** The drawer; the drawer layout is added to it. */
    val drawerContainer: NavigationView,
    /** The template categories. */
    val recyclerView: RecyclerView,
    /** The native ad placeholder. */
    val nativeAdLoader: ShimmerSmallBinding,
    /** The banner placeholder. */
    val shimmerLayoutBanner: ShimmerBannerBinding,
    val titleBar: View,
    /** The scrolling text of the face swap card. */
    val titleText: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): DrawerLayout = rootView

    /** The banner placeholder, as the banner loader names it. */
    val bannerLoader: ShimmerBannerBinding get() = shimmerLayoutBanner
}

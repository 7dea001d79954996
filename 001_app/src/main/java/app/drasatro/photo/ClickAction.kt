/*
 * Runs one of three unrelated actions chosen by kind, casting first and second as that kind needs;
 * any other kind does nothing, and arguments of the wrong type for the kind throw
 * ClassCastException.
 */
package app.drasatro.photo

import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ads.banner.BannerController
import app.dalriro.DalriRoViewModel
import app.support.safeNavigate
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.template.TemplateFragment
import databinding.HomeBinding

/**
 * Small actions by kind: 1 the home screen's back press (closes the drawer, else opens the exit
 * screen), 2 a banner's layout listener removal, 6 opening a template after the template screen's
 * interstitial.
 */
class ClickAction(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                val binding = first as HomeBinding
                val fragment = second as Fragment
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    fragment.safeNavigate(R.id.action_homeFragment_to_exitFragment, R.id.homeFragment)
                }
            }
            2 -> {
                val banner = first as BannerController
                // The listener is removed only when the banner has a stored observer that is still
                // alive, because removing from a dead ViewTreeObserver throws
                // IllegalStateException; a null holder or observer skips the removal.
                banner.viewTreeHolder?.first?.takeIf { it.isAlive }
                    ?.removeOnGlobalLayoutListener(second as ViewTreeObserver.OnGlobalLayoutListener)
            }
            6 -> {
                val fragment = first as TemplateFragment
                // The template goes into the activity-scoped DalriRoViewModel before navigating,
                // so a screen sharing the activity's ViewModel store can read it; the category
                // name travels in the bundle under category_name.
                ViewModelProvider(fragment.requireActivity())[DalriRoViewModel::class.java].selectedTemplate.value =
                    second as Template
                fragment.safeNavigate(
                    R.id.subTemplateFragment,
                    R.id.templateFragment,
                    Bundle().apply { putString("category_name", fragment.categoryName) },
                )
            }
        }
    }
}

/*
 * Routes a home-screen click by kind. Kind 0 navigates up the back stack, and any other kind uses
 * navigateSafely to move from ixbeNoFragment to the age intro destination.
 */
package app.ixbeno.imageproc

import android.view.View
import app.support.safeNavigate as navigateSafely
import androidx.navigation.fragment.NavHostFragment
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.IxbeNoHomeFragment

class IxbeNoHomeClickListener(
    private val fragment: IxbeNoHomeFragment, private val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            else -> {
                fragment.navigateSafely(
                    R.id.action_ixbeNoFragment_to_ageIntroFragment,
                    R.id.ixbeNoFragment
                )
            }
        }
    }
}

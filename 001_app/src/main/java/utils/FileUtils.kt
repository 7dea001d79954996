package utils

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** Navigation helpers for screens that leave by going back. */
object FileUtils {
    /** The navigation of [fragment]'s host; throws IllegalStateException outside a nav host. */
    fun navControllerOf(fragment: Fragment): BackNavigation = BackNavigation(fragment.findNavController())
}

/** Goes back from the current destination of [navController]. */
class BackNavigation(private val navController: NavController) {
    /** Pops the current destination, as the system back does. */
    fun navigateBack(): Boolean = navController.popBackStack()
}

package app.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** A fragment's NavController, for leaving the screen. */
class NavHelper private constructor(private val navController: NavController) {

    /** Pops the current screen off the back stack. */
    fun goBack() = navController.popBackStack()

    companion object {
        @JvmStatic
        fun controllerOf(fragment: Fragment) = NavHelper(NavHostFragment.findNavController(fragment))
    }
}

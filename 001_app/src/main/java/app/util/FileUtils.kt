package app.util

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

object FileUtils {
    /** The navigation controller of [fragment]'s graph. */
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}

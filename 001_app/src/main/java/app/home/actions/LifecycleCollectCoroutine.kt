/*
 * Collects template state through whenStarted, pausing while the fragment's view is below STARTED.
 */
package app.home.actions

import androidx.lifecycle.whenStarted
import com.brilaro.aifaceswap.ui.home.HomeFragment

internal suspend fun lifecycleCollectCoroutine(fragment: HomeFragment) {
    fragment.viewLifecycleOwner.whenStarted {
        templateStateCoroutine(fragment)
    }
}

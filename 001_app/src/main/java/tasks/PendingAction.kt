package tasks

import com.brilaro.aifaceswap.ui.home.HomeFragment

/** Work home runs later in its lifecycle scope (HomeFragment.launchPendingAction). */
fun interface PendingAction {
    suspend fun run(fragment: HomeFragment)
}

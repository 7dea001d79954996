/*
 * Navigation options block that pops the back stack to popUpToId, dropping that entry too when
 * inclusive, and sets launchSingleTop.
 */
package app.support

import androidx.navigation.NavOptionsBuilder

internal class NavOptionsConfigurer(private val popUpToId: Int,private val inclusive: Boolean): (NavOptionsBuilder) -> Unit {

    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(popUpToId) {
            inclusive = this@NavOptionsConfigurer.inclusive
        }
        builder.launchSingleTop = true
    }
}

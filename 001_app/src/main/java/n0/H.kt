package n0

import androidx.navigation.NavOptions

/**
 * Navigation's navOptions { } builder as the copy of navOptions in ads/util/AdUtils.kt reads it:
 * the options builder [a], then launchSingleTop [b], restoreState [c], the id to pop up to [d],
 * whether that destination is popped too [e], and whether the popped states are saved [f].
 */
class H {
    @JvmField
    val a = G()

    @JvmField
    var b = false

    @JvmField
    var c = false

    @JvmField
    var d = -1

    @JvmField
    var e = false

    @JvmField
    var f = false
}

/**
 * Navigation's NavOptions.Builder fields: launchSingleTop [a], restoreState [b], the id to pop up
 * to [c] (-1 for none), inclusive [d] and saveState [e]; [a] builds the options.
 */
class G {
    @JvmField
    var a = false

    @JvmField
    var b = false

    @JvmField
    var c = -1

    @JvmField
    var d = false

    @JvmField
    var e = false

    fun a(): NavOptions =
        NavOptions.Builder()
            .setLaunchSingleTop(a)
            .setRestoreState(b)
            .setPopUpTo(c, d, e)
            .build()
}

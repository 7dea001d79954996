package hilt

import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import screen.ScreenState

/**
 * Names for Hilt's fragment plumbing used by the fragments whose Hilt base code is written out by
 * hand. The wrapper is Hilt's own FragmentContextWrapper, made through Hilt (its constructors are
 * package-private).
 */
fun FragmentContextWrapper(base: Context?, fragment: Fragment): ViewComponentManager.FragmentContextWrapper =
    FragmentComponentManager.createContextWrapper(base, fragment) as ViewComponentManager.FragmentContextWrapper

fun FragmentContextWrapper(inflater: LayoutInflater, fragment: Fragment): ViewComponentManager.FragmentContextWrapper =
    FragmentComponentManager.createContextWrapper(inflater, fragment) as ViewComponentManager.FragmentContextWrapper

/** A fragment that hands out its Hilt fragment component. */
interface GeneratedComponentProvider : GeneratedComponentManager<Any> {
    companion object {
        var screen: String by ScreenState::currentScreen
    }
}

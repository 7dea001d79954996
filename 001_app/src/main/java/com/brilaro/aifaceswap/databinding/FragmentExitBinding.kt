/*
 * Binds fragment_exit. bind looks up seven child views by id in one fixed order and passes them by
 * position to the private constructor, so inflate and bind are the only ways to get an instance.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** Binding of fragment_exit (ExitFragment). */
class FragmentExitBinding private constructor(
    private val rootView: ConstraintLayout,
    val backBtn: View,
    val dalriRoCard: View,
    val drasaTroCard: View,
    val galbeRioCard: View,
    val ixbeNoCard: View,
    val noBtn: View,
    val yesBtn: View,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentExitBinding {
            val root = inflater.inflate(R.layout.fragment_exit, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentExitBinding {
            // The order of these ids must match the constructor parameters after the root: index 0
            // is backBtn, through index 6 for yesBtn.
            val ids = intArrayOf(
                R.id.backBtn, R.id.dalriRoCard, R.id.drasaTroCard, R.id.galbeRioCard, R.id.ixbeNoCard,
                R.id.noBtn, R.id.yesBtn
            )
            // The first id with no view stops the map with an exception that names the resource,
            // so later ids are never searched.
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return FragmentExitBinding(
                view as ConstraintLayout, views[0], views[1], views[2], views[3], views[4], views[5], views[6]
            )
        }
    }
}

/*
 * Binds the item_intro layout for one intro page. bind looks up the content, dots, Next and Skip
 * children in that order. It wraps content in IntroContentBinding and keeps the other three as
 * plain views. inflate inflates the layout and hands it to bind.
 */
package app.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.bindings.IntroContentBinding
import com.brilaro.aifaceswap.R

/** Binding of item_intro, one intro page: its content, dots, Skip and Next. */
class ItemIntroBinding private constructor(
    private val rootView: ConstraintLayout,
    val content: Any,
    val dotsLayout: Any,
    val nextButton: Any,
    val skipButton: Any,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The parent only supplies layout params; attachToRoot is false, so the caller must add
         * the root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemIntroBinding =
            bind(inflater.inflate(R.layout.item_intro, parent, false))

        @JvmStatic
        fun bind(view: View): ItemIntroBinding {
            // id is updated before each lookup, so when a view is missing the exception names the
            // first missing one and the later ones are not searched.
            var id = R.id.content
            val content = ViewBindings.findChildViewById<View>(view, id)
            if (content != null) {
                id = R.id.dotsLayout
                val dotsLayout = ViewBindings.findChildViewById<View>(view, id)
                if (dotsLayout != null) {
                    id = R.id.nextButton
                    val nextButton = ViewBindings.findChildViewById<View>(view, id)
                    if (nextButton != null) {
                        id = R.id.skipButton
                        val skipButton = ViewBindings.findChildViewById<View>(view, id)
                        if (skipButton != null) {
                            // The root is cast without a check, so a layout whose root is not a
                            // ConstraintLayout throws ClassCastException here.
                            return ItemIntroBinding(
                                view as ConstraintLayout, IntroContentBinding.bind(content), dotsLayout,
                                nextButton, skipButton
                            )
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}

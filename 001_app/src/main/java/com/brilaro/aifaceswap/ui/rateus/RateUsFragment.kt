/*
 * Shows a rating screen with a star bar and skip, submit and back controls. onCreateView inflates
 * the layout and checks each required child. It keeps the children used later in RateUsBinding and
 * throws with the first missing ID. onViewCreated attaches the controls. onDestroyView clears the
 * views and drops the binding. Submit passes the binding and this fragment to DispatchCallback
 * with kind 7 before leaving.
 */
package com.brilaro.aifaceswap.ui.rateus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.support.handleBackPress as onBackPressed
import app.support.setOnClick
import com.brilaro.aifaceswap.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.callbacks.DispatchCallback
import androidx.viewbinding.ViewBindings

/**
 * Hilt generates Hilt_RateUsFragment as the base class that performs the injection.
 */
@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class RateUsFragment : Hilt_RateUsFragment() {

    // Declare binding
    private var _binding: RateUsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_rate_us, container, false)
        // Holds the ID being looked up, so the exception below names whichever child was missing.
        var id = R.id.btnSkip
        // Each required child is looked up in turn; the first missing one is reported below
        run {
            val btnSkip = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = R.id.btnSubmit
            val btnSubmit = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = R.id.ic_back
            val icBack = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            id = R.id.ivMain
            // ivMain, tvInfo and tvTitle must exist, but they are not stored in the binding.
            ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            id = R.id.ratingBar
            val ratingBar = ViewBindings.findChildViewById<View>(view, id) as RatingBar? ?: return@run
            id = R.id.titleBar
            val titleBar = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.tvInfo
            ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = R.id.tvTitle
            ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run

            val root = view as ConstraintLayout
            _binding = RateUsBinding(root, btnSkip, btnSubmit, icBack, ratingBar, titleBar)
            return root
        }
        // For example, if ratingBar is missing, id is R.id.ratingBar when the block exits, and
        // that name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        (_binding?.root as ConstraintLayout?)?.removeAllViews()
        // Accesses go through ?. on a null binding, so they do nothing once the view is gone.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners are attached only when a binding exists, which onCreateView ensures unless
        // it threw.
        _binding?.apply {
            (icBack as AppCompatImageView).setOnClick {
                findNavController().popBackStack()
            }
            // Back icon, system back and skip just pop the back stack; submit first sends the
            // rating on (the store page, or the feedback e-mail for 4 stars or less).
            onBackPressed {  findNavController().popBackStack() }

            (btnSkip as AppCompatTextView).setOnClick {
                findNavController().popBackStack()

            }
            (btnSubmit as AppCompatTextView).setOnClick {
                // The rating is dispatched before the pop, while this fragment and its binding are
                // still attached; null is passed as the callback's argument.
                DispatchCallback(7, this@apply, this@RateUsFragment).invoke(null)
                findNavController().popBackStack()
            }
        }
    }
}

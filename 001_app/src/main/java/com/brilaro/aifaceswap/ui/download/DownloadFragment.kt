/*
 * Backs a screen whose only wired control is a back button, which returns the user past the
 * screens pushed by the flow that opened it. The opening flow's name arrives in the "which"
 * argument during onViewCreated and is kept in sourceFlow, and navigateBack later reads it to
 * choose how many back-stack entries to pop. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.brilaro.aifaceswap.ui.download

import ads.util.AdUtils
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentDownloadBinding
import app.support.setOnClick
import app.dalriro.DalriRoViewModel
import share.ShareViewModel
import screen.ScreenState

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class DownloadFragment : Hilt_DownloadFragment() {

    /**
     * Nullable so the view can be released in onDestroyView; every use goes through ?. and does
     * nothing once the view is gone.
     */
    private var binding: FragmentDownloadBinding? = null

    private val downloadViewModel: DalriRoViewModel by activityViewModels()

    private val shareViewModel: ShareViewModel by activityViewModels()

    private var sourceFlow: String = ""
    private var resultUri: Uri? = null

    // Pops as many screens as the flow that opened this one has pushed
    private fun navigateBack() {
        // Each popBackStack removes the top destination, so "age_changing" pops three screens,
        // "image_swap" two, and "face_swap" or any other value just one. With no "which" argument,
        // sourceFlow keeps its current value, which lands in the else branch.
        when (sourceFlow) {
            "age_changing" -> {
                findNavController().popBackStack()
                findNavController().popBackStack()
                findNavController().popBackStack()
            }

            "face_swap" -> {
                findNavController().popBackStack()
            }

            "image_swap" -> {
                findNavController().popBackStack()
                findNavController().popBackStack()
            }

            else -> {
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDownloadBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the children before dropping the binding, so the fragment, which can outlive
        // its view, holds no views afterwards.
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Runs on every return to this screen, not only the first, so these global values are set
        // again even after another screen changed them.
        super.onResume()
        ScreenState.currentScreen = "sharing"
        AdUtils.adsEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flow that opened this screen comes as the "which" argument the preview was given.
        sourceFlow = arguments?.getString("which") ?: sourceFlow
        // The back listener is set only by the block handed to AdUtils.runIfFragmentVisible, so
        // whether and when backBtn responds is decided there.
        AdUtils.runIfFragmentVisible(this) {
            binding?.backBtn?.setOnClick {
                navigateBack()
            }
        }
    }
}

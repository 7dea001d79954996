/*
 * Shows a back button, a native ad slot and a list of template categories, starting with nine
 * built-in templates. Each ResultEvent from the activity-scoped view model replaces the list with
 * the built-in categories followed by the server's. The adapter's second callback hands the
 * template and its category to a FragmentActions built around this fragment.
 */
package com.brilaro.aifaceswap.ui.dalriro

import app.template.adapter.TemplateCategoryAdapter

import app.dalriro.DalriRoViewModel

import app.support.setOnClick

import app.ads3.AdHelper

import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.databinding.FragmentDalriRoBinding
import com.brilaro.aifaceswap.databinding.NativeInLargeAdLayoutBinding
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch
import app.flow2.FragmentActions
import events.ResultEvent

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class DalriRoFragment : Hilt_DalriRoFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, which the !! reads below rely on.
     */
    var binding:FragmentDalriRoBinding?=null
    val TAG = "DalriRoFragment"
    /**
     * Scoped to the activity, so its instance and state outlive this fragment's view.
     */
    private val viewModel: DalriRoViewModel by activityViewModels()

    /** The activity's view model, where a chosen template is kept for the sub-template screen. */
    val sharedViewModel: DalriRoViewModel get() = viewModel

    /**
     * Lazy so requireContext runs only on first use in onViewCreated, and categories, declared
     * below, is set by then; the instance is kept across view recreations.
     */
    val adapter by lazy {
        TemplateCategoryAdapter(requireContext(), {}, { template, category -> FragmentActions(this, 2)(template, category) })
            .apply { submitList(categories) }
    }

    /**
     * Ids 1 to 3, 13 to 15 and 25 to 27, all with premium false and isResource true.
     */
    private val categories = arrayListOf(

        TemplateCategory("Gladiators", arrayListOf(
            Template(1, "display_image/main_faces/gladiators/1.png",
                "face_swap/main_faces/gladiators/1.png", false,true, "gladiator_1"),
            Template(2, "display_image/main_faces/gladiators/2.png",
                "face_swap/main_faces/gladiators/2.png", false,true, "gladiator_2"),
            Template(3, "display_image/main_faces/gladiators/3.png",
                "face_swap/main_faces/gladiators/3.png", false,true, "gladiator_3"),
        )),
        TemplateCategory("Gym", arrayListOf(
            Template(13, "display_image/main_faces/gym/13.png",
                "face_swap/main_faces/gym/13.png", false,true, "gym_13"),
            Template(14, "display_image/main_faces/gym/14.png",
                "face_swap/main_faces/gym/14.png", false,true, "gym_14"),
            Template(15, "display_image/main_faces/gym/15.png",
                "face_swap/main_faces/gym/15.png", false,true, "gym_15"),
        )),
        TemplateCategory("Hairstyle", arrayListOf(
            Template(25, "display_image/main_faces/hairstyle/25.png",
                "face_swap/main_faces/hairstyle/25.png", false,true, "hair_style_25"),
            Template(26, "display_image/main_faces/hairstyle/26.png",
                "face_swap/main_faces/hairstyle/26.png", false,true, "hair_style_26"),
            Template(27, "display_image/main_faces/hairstyle/27.png",
                "face_swap/main_faces/hairstyle/27.png", false,true, "hair_style_27"),
        )),
    )
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding =  FragmentDalriRoBinding.inflate(inflater, container,false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Clears the root's children, the ad frame included, before the binding is dropped.
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.rvTemplate.adapter = adapter
        binding!!.icBack.setOnClick {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Collection ends with the view; states other than ResultEvent leave the list unchanged.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.movableStates.collect { state ->
                // The server's categories follow the built-in ones.
                if (state is ResultEvent) {
                    // The + builds a new list, so the built-in list never grows and each emission
                    // replaces the earlier server part.
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitList(categories + (state.data as List<TemplateCategory>))
                }
            }
        }

        // The ad is requested only into an empty frame; the shimmer root goes to AdHelper along
        // with the frame.
        if (binding!!.frameLayout.childCount == 0){
            activity?.let { rootActivity ->
                rootActivity.let {
                    val inflater = LayoutInflater.from(context)
                    val adView = NativeInLargeAdLayoutBinding.inflate(inflater)
                    val nativeId = context?.getString(R.string.native_inside)
                    nativeId?.let {
                        AdHelper.showDefaultNativeAd(rootActivity,adView.root, binding!!.frameLayout, binding!!.shimmerLayout.root,
                            it,AdHelper.nativeTemplateEnabled)
                    }
                }
            }
            // Returning here skips the hiding steps below, so this method does not hide the
            // shimmer on this path.
            return
        }

        // Reached only when the frame already had a child, so the frame is hidden here just when
        // AppController.hideAds is set.
        if (binding!!.frameLayout.childCount == 0 || AppController.hideAds){
            binding!!.frameLayout.visibility = View.GONE
        }
        binding!!.shimmerLayout.root.visibility = View.GONE
    }

}

package com.brilaro.aifaceswap.ui.drasaTro

import app.ads3.AdHelper
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.a0_2
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ads.util.AdUtils
import com.google.firebase.messaging.r_2
import com.brilaro.aifaceswap.R
import common.NativeAdBinding
import dagger.hilt.android.AndroidEntryPoint
import detection.DetectorOptions
import app.imageprocessing.PromptDialog
import app.billing2.BannerAdBuilder
import home.FragmentGenderChangerHomeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import permission.PermissionHelper
import tracking.ScreenTracker
import utils.setOnClick
import app.dalriro.DalriRoViewModel

@AndroidEntryPoint
class DrasaTroHomeFragment : Fragment() {

    private var binding: FragmentGenderChangerHomeBinding? = null

    // Helpers
    private var progressDialog: PromptDialog? = null
    private val navController by lazy { findNavController() }
    private val detector = com.bumptech.glide.d_2.r(DetectorOptions(1, 1))
    // ===== Coroutine Scope & Notifier =====
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var notifier: r_2? = null

    // View Model Injection
    private val viewModel: DalriRoViewModel by activityViewModels()

    /**
     * Registered at construction, as activity-result launchers must be registered before the
     * fragment starts. A null result does not navigate.
     */
    private val pickImageLauncher = registerForActivityResult(a0_2(3)) { uri ->
        if (uri != null) {
            dismissProgress()
            // The Uri is passed as a string, together with the fixed path "otherFlow".
            navController.navigate(
                DrasaTroHomeFragmentDirections.actionDrasaTroHomeFragmentToDrasaTroFragment(
                    imageUri = uri.toString(), path = "otherFlow"
                )
            )
        }
    }

    /**
     * The ad callback only closes the progress dialog.
     */
    private val loadingAd = BannerAdBuilder(this) { dismissProgress() }

    private val permissionHelper = PermissionHelper(this) {
        // A failure to launch the picker is swallowed, and nothing is shown to the user.
        runCatching {
            pickImageLauncher.launch("Select an Image")
        }
    }

    /**
     * Results from this launcher are ignored.
     */
    private val permissionLauncher = registerForActivityResult(a0_2(1)) { }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentGenderChangerHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        ScreenTracker.tag = "gender destroy"
        AdUtils.adsEnabled = true
        // Views are detached before binding is cleared.
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { notifier = r_2(it) }
        activity?.let { hostActivity ->
            progressDialog = PromptDialog(hostActivity)

            // Back Button Click Listener
            binding!!.btnBack.setOnClick { navController.navigateUp() }

            // Image Selection Click Listener
            binding!!.btnSave.setOnClick {
                runCatching {
                    pickImageLauncher.launch("Select an Image")
                }
            }

            // Load Native Ad
            activity?.let {
                val nativeAd = NativeAdBinding.inflate(LayoutInflater.from(context)).root
                val frameLayout = binding!!.frameLayout
                val shimmer = binding!!.shimmerLayout.root
                val isEnabled = AdHelper.isInsideScreenShown

                context?.getString(R.string.native_inside)?.let { adId ->
                    AdHelper.populateNativeAd(it, nativeAd, frameLayout, shimmer, adId, isEnabled)
                }
            }
        }
    }

    // Crops the bitmap to the rect plus a 50px margin on each side, clamped to the bitmap bounds
    private fun cropFace(bitmap: Bitmap, rect: Rect): Bitmap {
        // Example: rect (30,80) 200×150 on a 400×300 bitmap gives left 0, top 30, width min(300,
        // 400-0)=300, height min(250, 300-30)=250. A clamped side loses its margin, and width is
        // not widened to make up for it.
        val left = (rect.left - 50).coerceAtLeast(0)
        val top = (rect.top - 50).coerceAtLeast(0)
        val width = (rect.width() + 100).coerceAtMost(bitmap.width - left)
        val height = (rect.height() + 100).coerceAtMost(bitmap.height - top)
        return Bitmap.createBitmap(bitmap, left, top, width, height)
    }

    /**
     * The dialog is only dismissed, never released, so it can be shown again.
     */
    private fun dismissProgress() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

}

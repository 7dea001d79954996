/*
 * Entry screen of the gender flow: it lets the user pick a photo and hands the result to
 * GenderResultHandler. Kind 1 handles picker results and kind 0 handles crop-screen results. The
 * fragment provides that handler with a fast, landmark-free ML Kit face detector (detectFaces),
 * face cropping (cropBitmap), an NSFW classifier and a progress dialog. Navigation to the editing
 * screen goes through openGenderScreen. All launchers are registered as field initializers, before
 * the fragment is created.
 */
package com.brilaro.aifaceswap.ui.drasaTro

import app.ads3.AdHelper
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import app.drasatro.photo.GenderErrorDialog
import app.drasatro.photo.GenderResultHandler
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import app.support.PickImageContract
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ads.util.AdUtils
import com.google.firebase.messaging.ViewSlotHolder
import com.brilaro.aifaceswap.R
import common.NativeAdBinding
import dagger.hilt.android.AndroidEntryPoint
import app.options.ClientOptions
import com.google.mlkit.vision.face.FaceDetectorOptions
import app.imageprocessing.PromptDialog
import app.gallery.PermissionChecker
import app.nsfw.NtfModelClassifier
import home.FragmentGenderChangerHomeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import permission.PermissionHelper
import screen.ScreenState
import app.support.setOnClick
import app.dalriro.DalriRoViewModel

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class DrasaTroHomeFragment : Hilt_DrasaTroHomeFragment() {

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    internal var binding: FragmentGenderChangerHomeBinding? = null

    // Helpers
    /** Shows the face check's errors. */
    internal val lazyAdapter = lazy { GenderErrorDialog(this) }
    internal var progressDialog: PromptDialog? = null
    private val navController by lazy { findNavController() }
    /**
     * A single detector client is built once per fragment and reused for every detectFaces call.
     */
    private val detector = com.google.mlkit.vision.face.FaceDetection.getClient(ClientOptions(FaceDetectorOptions.PERFORMANCE_MODE_FAST, FaceDetectorOptions.LANDMARK_MODE_NONE))
    // ===== Coroutine Scope & Notifier =====
    internal val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Created only in onViewCreated when a context is attached.
     */
    private var contextHolder: ViewSlotHolder? = null

    // View Model Injection
    internal val viewModel = activityViewModels<DalriRoViewModel>()

    /** The NSFW check for picked photos. */
    val ntfModelClassifier by lazy { NtfModelClassifier(requireContext()) }

    /**
     * A cancelled pick delivers null and is ignored, so the progress dialog stays as it is.
     */
    internal val pickImageLauncher = registerForActivityResult(PickImageContract()) { uri ->
        if (uri != null) {
            dismissProgress()
            // The photo is checked first (GenderResultHandler kind 1, then loadImage); with one
            // face, openGenderScreen passes its Uri as a string, with the fixed path "otherFlow".
            GenderResultHandler(this, 1).onActivityResult(uri)
        }
    }

    /** Opens the gender screen with the checked photo. */
    fun openGenderScreen(uri: Uri) {
            // The Uri travels as a string argument and DrasaTroFragment parses it back, treating
            // an empty string as no photo.
            navController.navigate(
                DrasaTroHomeFragmentDirections.actionDrasaTroHomeFragmentToDrasaTroFragment(
                    imageUri = uri.toString(), path = "otherFlow"
                )
            )
    }

    /** The crop screen's launcher; GenderResultHandler kind 0 loads and checks the cropped photo. */
    internal val cropImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { GenderResultHandler(this, 0).onActivityResult(it) }

    /**
     * Its callback only hides the progress dialog.
     */
    private val permissionChecker = PermissionChecker(this) { dismissProgress() }

    /**
     * Any exception thrown by the picker launch is swallowed by runCatching, so a failed launch
     * leaves the screen unchanged.
     */
    private val permissionHelper = PermissionHelper(this) {
        runCatching {
            pickImageLauncher.launch("Select an Image")
        }
    }

    /**
     * Its result callback is empty, so a grant or denial through this launcher triggers nothing
     * here.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentGenderChangerHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Resets the shared screen tag and re-enables ads before the views are detached and the
     * binding is dropped.
     */
    override fun onDestroyView() {
        ScreenState.tag = "gender destroy"
        AdUtils.adsEnabled = true
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { contextHolder = ViewSlotHolder(it) }
        activity?.let { hostActivity ->
            progressDialog = PromptDialog(hostActivity)

            // Back Button Click Listener
            binding!!.btnBack.setOnClick { navController.navigateUp() }

            // Image Selection Click Listener
            binding!!.btnSave.setOnClick {
                // The string is the input passed to PickImageContract; a launch failure is
                // silently ignored.
                runCatching {
                    pickImageLauncher.launch("Select an Image")
                }
            }

            // Load Native Ad
            activity?.let {
                val nativeAd = NativeAdBinding.inflate(LayoutInflater.from(context)).root
                val frameLayout = binding!!.frameLayout
                val shimmer = binding!!.shimmerLayout.root
                // This screen gates its ad with interDownloadEnabled, while the gender screen uses
                // nativeLanguageEnabled.
                val isEnabled = AdHelper.interDownloadEnabled

                context?.getString(R.string.native_inside)?.let { adId ->
                    AdHelper.populateNativeAd(it, nativeAd, frameLayout, shimmer, adId, isEnabled)
                }
            }
        }
    }

    // Crops the bitmap to the rect plus a 50px margin on each side, clamped to the bitmap bounds
    fun cropBitmap(bitmap: Bitmap, rect: Rect): Bitmap {
        // The rect must overlap the bitmap. If rect.left is at or past the bitmap width, width
        // drops to zero or below and Bitmap.createBitmap throws. For a 400x300 bitmap and rect
        // (300,200)-(380,280), left is 250, top is 150, and width and height are both min(180,
        // 150) = 150. When the left edge clamps to 0, the width keeps its full extra 100px, so the
        // crop reaches further to the right.
        val left = (rect.left - 50).coerceAtLeast(0)
        val top = (rect.top - 50).coerceAtLeast(0)
        val width = (rect.width() + 100).coerceAtMost(bitmap.width - left)
        val height = (rect.height() + 100).coerceAtMost(bitmap.height - top)
        return Bitmap.createBitmap(bitmap, left, top, width, height)
    }

    /** Runs the face detector on [bitmapImage]; a failed detection reports null. */
    fun detectFaces(bitmapImage: InputImage, onFacesDetected: (List<Face>?) -> Unit) {
        // ML Kit task listeners run on the main thread. Failure reports null while success with no
        // faces reports an empty list, so callers can tell the two apart.
        detector.process(bitmapImage)
            .addOnSuccessListener { faces -> onFacesDetected(faces) }
            .addOnFailureListener { onFacesDetected(null) }
    }

    /**
     * Hides the dialog but keeps the instance, so it can be shown again.
     */
    fun dismissProgress() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

}

/*
 * A full-height bottom sheet where the user picks or captures a face photo for the template held
 * by the activity-scoped DalriRoViewModel. onCreateDialog builds the loading PromptDialog,
 * onCreateView binds the views by hand, and onViewCreated loads the template thumbnail, wires the
 * buttons to BottomSheetAction handlers and starts SheetStartupJob. binding is set only between
 * onCreateView and onDestroyView, so the binding!! uses depend on that window. startSwapping hands
 * a photo and the template's payload path to SubTemplateGenerator, run in the scope of
 * subTemplateBinding's fragment.
 */
package app.imageprocessing

import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PickedPhotosAdapter
import app.ads3.AdHelper
import app.gallery.PermissionChecker
import app.callback.PermissionListener
import app.databinding.SelectPhotoSheetBinding
import app.gallery.PickedGalleryPhoto
import app.dalriro.DalriRoViewModel
import app.options.ClientOptions
import com.google.mlkit.vision.face.FaceDetectorOptions
import app.permission.PermissionRequestCallback
import app.picker.PhotoPickerHelper
import app.support.setOnClick
import app.support.show
import app.support.showSingleToast
import app.subtemplate.SubTemplateGenerator
import app.swap.SwapRequestHandler
import screen.ScreenState
import app.views.gone
import app.util.buildThumbnailUrl
import app.nsfw.NtfModelClassifier
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.messaging.ViewSlotHolder
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.model.Template
import ads.util.AdUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectPhotoBottomSheet : BottomSheetDialogFragment() {
    /**
     * While null, startSwapping does nothing; when set, generation runs in its fragment's
     * lifecycle scope rather than this sheet's.
     */
    var subTemplateBinding: SwapRequestHandler? = null
    var binding: SelectPhotoSheetBinding? =
        null

    /**
     * Stays null until onCreateDialog runs; dismissDialog and cropResultListener both allow for
     * that.
     */
    private var dialog: PromptDialog? = null

    val permissions = arrayOf(
        Manifest.permission.CAMERA
    )

    var permissionCallback: PermissionRequestCallback? = null

    /**
     * Registered as the fragment is constructed, since activity-result launchers must be
     * registered before the fragment is created; results go to SheetResultCallback kind 0.
     */
    val cameraLauncher = registerForActivityResult(
        SheetResultContract(2),
        SheetResultCallback(this, 0)
    )
    /**
     * Built on first access by SheetValueProvider kind 0; the cast only narrows the Lazy's type.
     */
    val lazyDeferred = lazy(SheetValueProvider(this, 0)) as Lazy<ErrorMessageView?>

    var contextHolder: ViewSlotHolder? = null

    /**
     * An ML Kit face detector in fast mode with no landmarks, made once for each sheet instance.
     */
    val stateFlow = com.google.mlkit.vision.face.FaceDetection.getClient(ClientOptions(FaceDetectorOptions.PERFORMANCE_MODE_FAST, FaceDetectorOptions.LANDMARK_MODE_NONE))

    /**
     * Runs on the main dispatcher and is not tied to the sheet's lifecycle.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Taken from the activity's store with the activity's extras and factory, so every fragment of
     * that activity shares this DalriRoViewModel and the template it holds.
     */
    val viewModel: DalriRoViewModel by com.bumptech.glide.d_2.viewModelLazy(this, DalriRoViewModel::class, ActivityStoreSource(this, 0),
        ActivityStoreSource(this, 1),
        ActivityStoreSource(this, 2)
    )

    /**
     * Results of this launcher go to SheetResultCallback kind 1.
     */
    val pickLauncher = registerForActivityResult(
        SheetResultContract(3),
        SheetResultCallback(this, 1)
    )

    /**
     * Reports back through BottomSheetAction kind 3; photoPicker below uses kind 4.
     */
    val helper = PermissionChecker(this, BottomSheetAction(this, 3))

    val photoPicker = PhotoPickerHelper(this, BottomSheetAction(this, 4))

    /**
     * Built on first access by SheetValueProvider kind 1; onViewCreated casts it to
     * PickedPhotosAdapter.
     */
    val adapter by lazy(SheetValueProvider(this, 1))

    var selectedImage: PickedGalleryPhoto? = null

    /** Runs the swap the sheet's buttons ask for (true: after a rewarded ad); set by the screen that opens the sheet. */
    var callback: ((Any?) -> Unit)? = null

    /** The NSFW check for picked photos. */
    val ntfModelClassifier by lazy { NtfModelClassifier(requireContext()) }

    /** Shows the loading dialog while a cropped photo is checked. */
    val cropResultListener: CropResultShown? = CropResultShown { dialog?.show() }

    /** Progress of the swap, for a sheet shown as the swap's progress. */
    var progress = 0
        /**
         * Written only by newInstance and updateProgress.
         */
        private set

    /**
     * Stores the value as given, with no range check.
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
    }

    /** Called back on a crop result. */
    fun interface CropResultShown {
        fun onResult()
    }

    companion object {
        /** A sheet standing for a swap in progress, at [progress]. */
        fun newInstance(title: String, subTitle: String, progress: Int, cancelTask: () -> Unit): SelectPhotoBottomSheet =
            SelectPhotoBottomSheet().apply { this.progress = progress }

        /** Face detection has answered for [sheet]: its loading dialog closes. */
        fun onFacesProcessed(sheet: SelectPhotoBottomSheet) = sheet.dismissDialog()
    }


    /**
     * The PromptDialog is built here from the activity, so it exists only once the sheet's own
     * dialog does.
     */
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle) as BottomSheetDialog
        dialog.setOnShowListener(SheetShowListener(dialog, 1))
        val activity = requireActivity()
        this.dialog = PromptDialog(activity)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_selectphoto_bottom_sheet, container, false)
        // Each required view is looked up in turn; the first missing one is reported by name
        var id = R.id.adBtnSwap
        // id is set before each lookup, so when a lookup fails and leaves the block, id still
        // holds the id that was not found.
        run bind@{
            val adBtnSwap = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind
            id = R.id.bottomView
            // bottomView, imageView, tvSelectPhoto and verticalView are checked for presence only
            // and are not kept in the binding.
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@bind
            id = R.id.btnCapturePhoto
            val btnCapturePhoto = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = R.id.btnPickPhoto
            val btnPickPhoto = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = R.id.btnSwap
            val btnSwap = ViewBindings.findChildViewById<View>(view, id) as AppCompatButton? ?: return@bind
            id = R.id.imageView
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = R.id.ivImageSelected
            val ivImageSelected = ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@bind
            id = R.id.ivTemplatePicked
            val ivTemplatePicked = ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@bind
            id = R.id.rvPickedPhotos
            val rvPickedPhotos = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@bind
            id = R.id.selectedViews
            val selectedViews = ViewBindings.findChildViewById<View>(view, id) as Group? ?: return@bind
            id = R.id.topView
            val topView = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            id = R.id.tvSelectPhoto
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tvStartSwapping
            val tvStartSwapping = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tvWachAnAd
            val tvWachAnAd = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.verticalView
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            // The inflated root must be a ConstraintLayout; any other root type throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = SelectPhotoSheetBinding(
                root, adBtnSwap, btnCapturePhoto, btnPickPhoto, btnSwap, ivImageSelected,
                ivTemplatePicked, rvPickedPhotos, selectedViews, topView, tvStartSwapping, tvWachAnAd
            )
            return root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Sets the current screen name, turns ads back on and empties the root before binding is
     * dropped; any binding!! after this throws.
     */
    override fun onDestroyView() {
        ScreenState.currentScreen = "select bottom sheet"
        AdUtils.adsEnabled = true
        binding?.let { binding ->
            binding.root?.removeAllViews()
        }
        binding = null
        super.onDestroyView()
    }

    /**
     * Opens the sheet fully expanded at full height and skips the collapsed state on the way down.
     */
    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container that holds the sheet's content; if it
        // isn't found, the default sizing stays.
        val bottomSheet = getDialog()?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.apply {
            val bottomSheetBehavior = BottomSheetBehavior.from(this)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ad button shows only for non-premium users with rewardedImageSwapEnabled set while the
        // showImageSwapInter flag is off. Exactly one of the two buttons is visible.
        if (!AppController.isPremium && AdHelper.rewardedImageSwapEnabled && !AdHelper.showImageSwapInter) {
            binding!!.adBtnSwap.show()
            binding!!.btnSwap.gone()
        } else {
            binding!!.adBtnSwap.gone()
            binding!!.btnSwap.show()
        }

        // Everything below needs a context; with none, no thumbnail loads, no clicks are wired and
        // no startup job runs.
        context?.let {
            contextHolder = ViewSlotHolder(it)
            // The template is the current value of errorLiveData; when it is null, no thumbnail
            // load starts and ivTemplatePicked keeps whatever image the layout gives it.
            val template = viewModel.errorLiveData.value as Template?
            template?.let {temp->
                val context = context ?: return
                val url = buildThumbnailUrl(AdHelper.templateServerUrl, AdHelper.templateServerPort, temp.thumbnail_path)
                // Glide gives up after 5000 ms, and the placeholder shows until the load ends.
                val nh = Glide.with(
                    context
                )
                    .load(url)
                    .timeout(5000)
                    .placeholder(R.drawable.image_changer_intro)
                    .listener(ImageLoadListener(2))
                nh.into(binding!!.ivTemplatePicked)
            }


            // Pick, capture and the top view use BottomSheetAction kinds 5, 6 and 7; the plain and
            // ad swap buttons use kinds 0 and 1.
            binding!!.btnPickPhoto.setOnClick(BottomSheetAction(this, 5))

            binding!!.btnCapturePhoto.setOnClick(BottomSheetAction(this, 6))

            binding!!.topView.setOnClick(BottomSheetAction(this, 7))

            binding!!.btnSwap.setOnClick(BottomSheetAction(this, 0)) // swapButtonClick


            binding!!.adBtnSwap.setOnClick(BottomSheetAction(this, 1))

            if (getContext() != null) {
                binding!!.rvPickedPhotos.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                binding!!.rvPickedPhotos.adapter = adapter as PickedPhotosAdapter
            }
            // lifecycleScope is cancelled when the sheet is destroyed, and SheetStartupJob with
            // it.
            lifecycleScope.launch(
                block = SheetStartupJob(this@SelectPhotoBottomSheet, null)
            )
        }
    }



    /**
     * Does nothing before onCreateDialog or when the loading dialog isn't showing.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * The template is read again at call time, so a template set after the sheet opened is still
     * used.
     */
    fun startSwapping(image: PickedGalleryPhoto) {
        val livedata = viewModel.errorLiveData
        val template: Template? = if (livedata != null) {
            livedata.value as Template?
        } else {
            null
        }

        // With no template, an empty string is passed in place of its payload path.
        subTemplateBinding?.let { subTemplateFragment ->
            val base64 = template?.payload_path ?: ""
            // Offline, nothing is generated and a toast is shown through the other fragment's
            // activity instead; if that activity is gone, nothing happens at all.
            if (AdUtils.isNetworkAvailable) {
                subTemplateFragment.fragment.lifecycleScope.launch {
                    SubTemplateGenerator(
                        subTemplateFragment.fragment,
                        image,
                        base64
                    ).generate()
                }
            } else {
                val activity = subTemplateFragment.fragment.activity
                activity?.let { activity ->
                    subTemplateFragment.fragment.apply {
                        showSingleToast(
                            activity,
                            getString(R.string.no_internet_connection)
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds a non-cancelable dialog, so it closes only through its own views: one starts the
     * request through PermissionDialogAction, and the other two only dismiss it.
     */
    fun showPermissionDialog(context: Context, permissionsToRequest: Array<String>, listener: PermissionListener) {
        val inflate = ViewSlotHolder.inflatePermissionDialog(
            LayoutInflater.from(context)
        )
        val appCompatDialog = Dialog(context)
        appCompatDialog.setContentView(inflate.b as ConstraintLayout)
        appCompatDialog.setCancelable(false)
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        appCompatDialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
        }
        (inflate.c as RelativeLayout).setOnClick(PermissionDialogAction(
            this, listener as PermissionRequestCallback, permissionsToRequest, appCompatDialog, 2))
        (inflate.d as RelativeLayout).setOnClick(DialogDismissClickListener(appCompatDialog, 4))
        (inflate.e as ImageView).setOnClick(DialogDismissClickListener(appCompatDialog, 5))
        appCompatDialog.show()
    }
}

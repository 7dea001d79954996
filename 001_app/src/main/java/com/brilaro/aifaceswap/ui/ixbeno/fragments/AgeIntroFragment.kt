/*
 * Hosts the start of the age-change flow. It first wipes state left in the shared IxbeNoViewModel,
 * then gives the toolbar and the choose button to AgeIntroActionHandler with codes 2 and 3. Photo
 * picking runs through two helpers that call each other: GalleryHelper's callback runs
 * permissionHelper.check(), and the permission helper's callback opens the gallery. The crop
 * result comes back through activityResultLauncher to ImageCropResultCallback. Handlers outside
 * the class reach the dialogs, the launcher and the classifier through the internal and public
 * members.
 */
package com.brilaro.aifaceswap.ui.ixbeno.fragments

import ixbeno.IxbeNoViewModel
import app.ixbeno.model.GenderViewModel
import ads.util.AdUtils
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.google.firebase.messaging.ViewSlotHolder
import com.brilaro.aifaceswap.R
import app.imageprocessing.PromptDialog
import app.ixbeno.imageproc.AgeIntroActionHandler
import app.ixbeno.imageproc.ImageCropResultCallback
import app.support.setOnClick
import gallery.GalleryHelper
import app.gallery.PermissionChecker as BannerAdBuilder
import app.nsfw.NtfModelClassifier
import layouts.FragmentAgeIntroBinding
import screen.ScreenState

class AgeIntroFragment : Fragment() {

    /**
     * Set in onCreateView, so reading it earlier, through getBinding or otherwise, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAgeIntroBinding

    /**
     * Assigned with = rather than by, so this holds the Lazy itself, and callers must read .value
     * to get the GenderViewModel.
     */
    internal val introViewModel = activityViewModels<GenderViewModel>()

    private var contextHolder: ViewSlotHolder? = null

    /**
     * Registered in a property initializer, at construction, because AndroidX requires
     * registration before the fragment reaches STARTED. Each result is passed to an
     * ImageCropResultCallback built with this fragment.
     */
    internal val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ImageCropResultCallback(this))

    /**
     * The callback reads galleryHelper, which is declared below. This works only because the
     * lambda runs later, after both properties are set.
     */
    private val permissionHelper = BannerAdBuilder(this) {
        galleryHelper.openImageGallery()
    }

    internal val galleryHelper: GalleryHelper = GalleryHelper(this) {
        permissionHelper.check()
    }

    internal lateinit var progressDialog: PromptDialog

    private val ixbeNoViewModel: IxbeNoViewModel by activityViewModels()

    /** The NSFW check for picked photos. */
    val ntfModelClassifier by lazy { NtfModelClassifier(requireContext()) }

    /** The screen's views, for the media sheet's blur. */
    fun getBinding(): FragmentAgeIntroBinding = binding

    /**
     * progressDialog is created only in onViewCreated when a context and activity exist. The
     * isInitialized check keeps calls made before that, or without them, from throwing, and the
     * isShowing check makes repeat calls do nothing.
     */
    fun dismissDialog() {
        if (::progressDialog.isInitialized && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    fun showResultDialog(
        context: Context,
        title: String,
        message: String,
        icon: Int
    ) {
        // Inflated with no parent, so any layout params on the layout's root are ignored.
        val view = LayoutInflater.from(context).inflate(R.layout.image_response_dialog, null)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val tryAgainRel = view.findViewById<RelativeLayout>(R.id.try_again_rel)
        val closeIc = view.findViewById<ImageView>(R.id.close_ic)
        val mainIc = view.findViewById<ImageView>(R.id.main_ic)
        tvTitle.text = title
        tvMessage.text = message
        mainIc.setImageResource(icon)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()

        // Cancelling with back or an outside tap also closes the progress dialog, the same as the
        // close icon below.
        dialog.setOnCancelListener {
            dismissDialog()
        }
        // A color value of 0 is fully transparent, so only the inflated layout's own drawing
        // shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        // Try again closes only this dialog and reopens the gallery, leaving progressDialog as it
        // is.
        tryAgainRel.setOnClick {
            dialog.dismiss()
            galleryHelper.openImageGallery()
        }

        closeIc.setOnClick {
            dialog.dismiss()
            dismissDialog()
        }

        dialog.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAgeIntroBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Records the screen as destroyed and re-enables ads before the view goes, so whatever
        // follows sees these values.
        ScreenState.currentScreen = "age intro destroy"
        AdUtils.adsEnabled = true
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context nothing below runs, so no listeners are set and progressDialog stays
        // uninitialized.
        context?.let { context ->
            contextHolder = ViewSlotHolder(context)

            // Clears whatever a previous age change left in the shared view model
            ixbeNoViewModel.apply {
                selectedFaceBitmap = null
                originalBitmap = null
                currentDetectedAge = -1
                isCustomAgeRange = false
                showingFeaturedAge = false
                processedAgeDecrement = false
                agingIncrement = false
                agingDecrement = false
                processedRangeBitmaps.clear()
                centralAgeBitmap = null
                ageTextFirstLine = null
                ageTextSecondLine = null
                startingViewYPosition = null
                endingViewYPosition = null
            }

            // progressDialog and both click listeners are set up only when an activity is present.
            // A new AgeIntroActionHandler is built on every click rather than kept between clicks.
            activity?.let { activity ->
                progressDialog = PromptDialog(activity)

                binding.toolbar.toolbar.setOnClick {
                    AgeIntroActionHandler(this@AgeIntroFragment, 2).invoke(null)
                }

                binding.toolbar.toolbarLabel.text = getString(R.string.age_changer)

                binding.chooseRel.setOnClick {
                    AgeIntroActionHandler(this@AgeIntroFragment, 3).invoke(null)
                }
            }
        }
    }
}

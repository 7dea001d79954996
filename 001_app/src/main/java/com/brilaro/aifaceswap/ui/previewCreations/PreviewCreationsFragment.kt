/*
 * Shows one saved creation full-size and lets the user share or delete it. onCreate reads the
 * image path and URI from the arguments and registers the delete-result launcher. onCreateView
 * inflates the layout, checks each required child and fails with the first missing ID.
 * onViewCreated then loads the image, turns the path into a content URI through the app's
 * FileProvider, and attaches the back, share and delete actions. Every share button sends that
 * single shareUri. A confirmed deletion passes photo_deleted under request_key to the previous
 * screen and pops back.
 */
package com.brilaro.aifaceswap.ui.previewCreations

import ads.util.AdUtils
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.constraintlayout.widget.ConstraintLayout
import app.preview.PreviewClickAction
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.support.handleBackPress as onBackPressed
import app.support.setOnClick
import bindings.PreviewCreationsBinding
import com.google.android.material.imageview.ShapeableImageView
import com.brilaro.aifaceswap.R
import logging.AdsHelper
import java.io.File
import screen.ScreenState
import androidx.viewbinding.ViewBindings

class PreviewCreationsFragment : Fragment() {
    private var binding: PreviewCreationsBinding? = null
    /**
     * Absolute file path from the image_path argument; both the preview image and the share URI
     * are built from it.
     */
    internal var imagePath: String? = null
    /**
     * Parsed from the image_uri argument; stays null when that argument is absent.
     */
    internal var imageUri: Uri? = null
    /**
     * Content URI put into every share intent; null until onViewCreated resolves it, and it stays
     * null if that resolution throws.
     */
    internal var shareUri: Uri? = null
    /** The system delete request's launcher (PreviewClickAction kind 2), registered in onCreate. */
    internal lateinit var activityLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imagePath = arguments?.getString("image_path")
        imageUri = arguments?.getString("image_uri")?.let { Uri.parse(it) }
        AdsHelper.log(arrayOf<Any>())

        // Registered in onCreate because AndroidX result launchers must be registered before the
        // fragment starts. Only RESULT_OK is handled; a cancelled or refused delete leaves the
        // screen open.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Toast.makeText(requireContext(), "Photo deleted successfully", Toast.LENGTH_SHORT).show()
                // Set before popping so the screen underneath can learn that the photo is gone.
                setFragmentResult("request_key", bundleOf("photo_deleted" to true))
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preview_creations, container, false)
        // Holds the ID being looked up; when a lookup fails it still holds that ID for the error
        // message below.
        var id = R.id.adContainer
        // Each required child is looked up in turn; the first missing one is reported below
        run {
            val adContainer = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: return@run
            id = R.id.back_btn
            val backBtn = ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = R.id.bottom_view
            // bottom_view and the icon views are only checked for presence; they are not kept in
            // the binding.
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.delete_ic
            ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = R.id.delete_view
            val deleteView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.facebook_ic
            ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = R.id.facebook_view
            val facebookView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.image_preview
            val imagePreview = ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = R.id.more_ic
            ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = R.id.more_view
            val moreView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.top_view
            val topView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.twitter_ic
            ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = R.id.twitter_view
            val twitterView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.whatsapp_ic
            ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView? ?: return@run
            id = R.id.whatsapp_view
            val whatsappView = ViewBindings.findChildViewById<View>(view, id) ?: return@run

            val root = view as ConstraintLayout
            val holder = PreviewCreationsBinding()
            holder.adContainer = adContainer
            holder.backBtn = backBtn
            holder.deleteView = deleteView
            holder.facebookView = facebookView
            holder.imagePreview = imagePreview
            holder.moreView = moreView
            holder.topView = topView
            holder.twitterView = twitterView
            holder.whatsappView = whatsappView
            binding = holder
            return root
        }
        // Reached only through return@run. For example, if twitter_view is missing, id still
        // equals R.id.twitter_view and that resource name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onResume() {
        super.onResume()
        AdsHelper.log(arrayOf<Any>())
        ScreenState.currentScreen = "sharing"
        // Runs on every resume: ads are switched back on and the current screen is recorded as
        // sharing.
        AdUtils.adsEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { views ->
            (views.backBtn as ShapeableImageView).setOnClick {
                findNavController().popBackStack()
            }
        }
        // System back does the same as the back button.
        onBackPressed {
            findNavController().popBackStack()
        }

        imagePath?.let { path ->
            binding?.let { views ->
                (views.imagePreview as ShapeableImageView).setImageURI(Uri.fromFile(File(path)))
            }
            val bitmap = if (File(path).exists()) BitmapFactory.decodeFile(path) else null

            try {
                // A null context returns from onViewCreated entirely, so none of the share or
                // delete listeners below would be attached.
                val currentContext = context ?: return
                // The authority is the package name plus .provider and must match the app's
                // declared FileProvider; a file outside the paths that provider exposes makes
                // getUriForFile throw.
                shareUri = FileProvider.getUriForFile(currentContext, "${context?.packageName}.provider", File(path))
            } catch (e: Exception) {
                // The share link stays unset when the provider cannot serve the file
            }
        }

        binding?.let { views ->
            (views.whatsappView as View).setOnClick {
                try {
                    // Targets the WhatsApp package directly, so the send throws
                    // ActivityNotFoundException when that package is absent, and the catch turns
                    // this into a toast.
                    startActivity(Intent(Intent.ACTION_SEND).apply {
                        type = "image/jpeg"
                        setPackage("com.whatsapp")
                        putExtra(Intent.EXTRA_STREAM, shareUri)
                        // The read grant lets the receiving app open the content URI served by
                        // this app's provider.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    })
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(requireContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding?.let { views ->
            (views.deleteView as View).setOnClick(PreviewClickAction(this, 2))
        }
        binding?.let { views ->
            (views.moreView as View).setOnClick {
                // No package is set, so any app that accepts an image/jpeg send can receive it.
                startActivity(Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_STREAM, shareUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                })
            }
        }
        binding?.let { views ->
            (views.twitterView as View).setOnClick {
                // Same generic send as the more button; the target app is not limited to the one
                // the button shows.
                startActivity(Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_STREAM, shareUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                })
            }
        }
        binding?.let { views ->
            (views.facebookView as View).setOnClick {
                // Also identical to the more button's send, with no package set.
                startActivity(Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_STREAM, shareUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                })
            }
        }

        Log.d("checkingg", "Image path: $imagePath")
    }
}

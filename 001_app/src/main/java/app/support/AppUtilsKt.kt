/*
 * Top-level helpers for fragments and activities: view visibility and click wiring, toasts, a
 * pulsing animation, Glide loading behind a shimmer, bitmap conversion and saving, guarded
 * Navigation component moves, and intents for app settings, feedback email and UCrop cropping.
 * Most helpers come in two forms: an extension, and a plain function that takes the receiver as
 * its first argument. An extension compiles to a static method with that same signature, so
 * JvmName keeps the two apart. safeNavigate reports skipped or failed moves to AdsHelper and tags
 * LogHolder. currentToast is the only file-level state, and showSingleToast uses it to replace a
 * message still on screen.
 */
package app.support

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment
import com.yalantis.ucrop.UCrop
import logging.AdsHelper
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper as HostContext
import logging.LogHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Registers the callback against the fragment's view lifecycle owner, so it is removed when the
 * view is destroyed. A detached fragment (null activity) registers nothing. Calling this before
 * the view exists throws, because viewLifecycleOwner is not yet available.
 */
fun Fragment.handleBackPress(onBackPressed: () -> Unit) {
    activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, BackPressCallback(onBackPressed))
}

fun hide(view: View) {
    view.visibility = View.GONE
}

fun show2(view: View) {
    view.visibility = View.VISIBLE
}

fun loadImageWithShimmer(
    imageView: ImageView,
    url: String,
    shimmerLayout: ShimmerFrameLayout,
    onImageLoaded: () -> Unit
) {
    // The image is made INVISIBLE rather than GONE, so it keeps its layout space while loading.
    // ShimmerImageLoadListener is handed both views and the callback.
    shimmerLayout.startShimmer()
    shimmerLayout.visibility = View.VISIBLE
    imageView.visibility = View.INVISIBLE
    // The Glide timeout is in milliseconds (5 s here), and the placeholder drawable fills the view
    // while the request runs.
    Glide.with(imageView.context)
        .load(url)
        .timeout(5000)
        .placeholder(R.drawable.image_changer_intro)
        .listener(ShimmerImageLoadListener(
                shimmerLayout,
                imageView,
                onImageLoaded
            ))
        .into(imageView)
}

/**
 * Last toast built by showSingleToast, kept at file level so the next call can cancel it.
 */
var currentToast: Toast? = null
fun Context.showToast(msg:String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Cancels the previous toast first, so rapid calls leave only the newest message showing. The
 * destroyed/finishing state is checked again right before show, and any exception is printed and
 * dropped.
 */
fun FragmentActivity.showSingleToast(message:String){
    try {
        if (!isDestroyed && !isFinishing) {
            if (currentToast != null) {
                currentToast?.cancel()
            }
            currentToast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            if (!isDestroyed && !isFinishing) currentToast?.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.setOnClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}


/**
 * Scales from 1.0 to 1.1 in 700 ms and back in another 700 ms, forever, because of REVERSE with
 * INFINITE. The animator is not returned, so callers cannot stop it through this function.
 */
fun pulsate(view: View) {
    val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f)
    val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f)

    val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY)
    animator.duration = 700
    animator.repeatMode = ValueAnimator.REVERSE
    animator.repeatCount = ValueAnimator.INFINITE
    animator.start()
}


/**
 * Returns the drawable's own bitmap when it has one; otherwise it draws the drawable into a new
 * ARGB_8888 bitmap of its intrinsic size. A side with no intrinsic size reports -1 and becomes 1
 * pixel, so a ColorDrawable yields a 1x1 bitmap.
 */
fun AgeChangingFragment.drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable && drawable.bitmap != null) {
        return drawable.bitmap
    }

    val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
    val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
    val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bmp
}


/**
 * getIdentifier returns 0 when no drawable in this package has that name, so callers must check
 * for 0 before using the id.
 */
fun Context.getDrawableResId(name: String): Int {
    return resources.getIdentifier(name, "drawable", packageName)
}

/**
 * Writes the bitmap as a JPEG into a public Pictures subfolder and returns a file Uri. On
 * IOException it prints the trace and returns null.
 */
fun saveBitmapToGallery(context: HostContext, bitmap: Bitmap):  Uri? {
    // The app's creations folder, Pictures/AI GalbeRio, which My creations lists.
    val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AI GalbeRio")
    // The mkdirs result is not checked. If the folder cannot be created, the FileOutputStream
    // below throws FileNotFoundException, an IOException, and the function returns null.
    if (!folder.exists()) {
        folder.mkdirs()
    }
    // Naming by System.currentTimeMillis() gives successive saves distinct files instead of
    // overwriting earlier ones.
    val file = File(folder, "image_${System.currentTimeMillis()}.jpg")
    try {
        val fos = FileOutputStream(file)
        // 100 is the top of the JPEG quality scale of 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        return Uri.fromFile(file)
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}

/**
 * Extension function to provide a consistent logging format for objects.
 * It uses the object's class name as the tag.
 */
fun Any.logDebug(message: String) {
    Log.d(this::class.java.simpleName, message)
}

/**
 * Navigates to [destinationId] only while the fragment is attached and the
 * current destination is [currentDestinationId].
 */
fun Fragment.safeNavigate(
    destinationId: Int,
    currentDestinationId:Int,
    bundle: Bundle? = null,
    shouldCheckAdState: Boolean = false
) {
    Log.d("app_open_splash", "navigation")

    // A detached fragment or one without a view cannot reach its NavController, so the skip is
    // reported and the call returns.
    if (!isAdded || view == null) {
        LogHolder.instance.tag("SafeNavigation")
        AdsHelper.onNavigationSkipped()
        return
    }
    Log.d("app_open_splash", "2")
    // findNavController throws IllegalStateException when no NavController is found for the
    // fragment; that is treated as another skip.
    val navController = try {
        findNavController()
    } catch (e: IllegalStateException) {
        LogHolder.instance.tag("SafeNavigation")
        e.message
        AdsHelper.onNavigationSkipped()
        Log.d("app_open_splash", "3")
        return
    }
    Log.d("app_open_splash", "4")
    val action = navController.currentDestination
    val currentId = action?.id
    // Requiring the expected current destination drops repeated calls. Once the first navigate has
    // moved the back stack on, a second call with the same currentDestinationId sees a different
    // id and is skipped. A null current destination also fails this check.
    val canNavigate = currentId == currentDestinationId
    if (!canNavigate) {
        Log.d("app_open_splash", "5")
        LogHolder.instance.tag("SafeNavigation")
        AdsHelper.onNavigationSkipped()
        return
    }

    // Forward moves slide left and pops slide right. popUpTo pops back to the current destination,
    // and when shouldCheckAdState is true, inclusive removes that destination too. For example,
    // going A to B with true leaves A off the stack, so back from B does not return to A.
    val navOptions = navOptions {
        anim {
            enter = R.anim.slide_in_right
            exit = R.anim.slide_out_left
            popEnter = R.anim.slide_in_left
            popExit = R.anim.slide_out_right
        }
        popUpTo(currentDestinationId) {
            inclusive = shouldCheckAdState
        }
    }

    // An exception from navigate, such as an unknown destination id, is reported as a failure
    // rather than a skip.
    try {
        Log.d("app_open_splash", "6")
        navController.navigate(destinationId, bundle, navOptions)
    } catch (e: Exception) {

        Log.d("app_open_splash", "8")
        LogHolder.instance.tag("SafeNavigation")
        AdsHelper.onNavigationFailed()
    }
}

/**
 * Opens this app's details page in system settings through a package: Uri. Any failure to start
 * the activity is ignored.
 */
fun openAppSettings(activity: FragmentActivity) {
    try {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    } catch (_: Exception) {
    }
}

/**
 * A bare mailto: data Uri on ACTION_SENDTO limits matches to email apps. The address comes from
 * the feedback_email string, and the body joins the user name and feedback.
 * ActivityNotFoundException shows its own toast; any other failure shows the no_launcher string.
 */
fun sendFeedbackEmail(
    activity: FragmentActivity,
    userName:String,
    subject: String,
    feedback: String
) {
    try {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = "mailto:".toUri()
            putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.feedback_email)))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, "User Name: $userName\n\nFeedback: $feedback")
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "Send email via"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "No email client found", Toast.LENGTH_SHORT).show()
        }
    } catch (_: Exception) {
        activity.showToast(activity.getString(R.string.no_launcher))
    }
}

/**
 * Starts the UCrop activity to allow the user to crop the given source image.
 *
 * @param sourceUri The URI of the image to be cropped.
 */
fun Fragment.startImageCrop(
    sourceUri: Uri,

    activityResultLauncher: ActivityResultLauncher<Intent>
) {
    // UCrop functionality requires a valid context.
    val context = context ?: return

    // UCrop's toolbar, status bar, active controls and toolbar widgets take their colors from app
    // color resources.
    val options = UCrop.Options().apply {
        setToolbarColor(ContextCompat.getColor(context, R.color.black))
        setStatusBarColor(ContextCompat.getColor(context, R.color.black))
        setActiveControlsWidgetColor(ContextCompat.getColor(context, R.color._01FECE))
        setToolbarWidgetColor(ContextCompat.getColor(context, R.color.white))
    }

    // Create a unique file name for the cropped image
    val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date())
    val destinationFileName = "cropped_image_$timeStamp.jpg"
    // The crop output is written to the app cache directory, which is private to the app and may
    // be cleared by the system.
    val destinationUri = Uri.fromFile(File(this.context?.cacheDir, destinationFileName).apply {
        // Ensure the parent directory exists
        parentFile?.mkdirs()
    })

    val uCrop = UCrop.of(sourceUri, destinationUri)
        .withOptions(options)

    // The cropped result is delivered to whatever callback registered activityResultLauncher, not
    // to this function.
    this.context?.let {
        val intent = uCrop.getIntent(it)
        activityResultLauncher.launch(intent)
    }

}

@JvmName("handleBackPressStatic")
fun handleBackPress(fragment: Fragment, onBackPressed: () -> Unit) = fragment.handleBackPress(onBackPressed)

@JvmName("showExt")
fun View.show() = show2(this)

@JvmName("hideExt")
fun View.hide() = hide(this)

@JvmName("pulsateExt")
fun View.pulsate() = pulsate(this)

@JvmName("setOnClickStatic")
fun setOnClick(view: View, onClick: (View) -> Unit) = view.setOnClick(onClick)

/**
 * Leaves shouldCheckAdState false, so popUpTo keeps the current destination on the back stack.
 */
fun Fragment.safeNavigateWithDefaults(actionId: Int, currentDestinationId: Int, bundle: Bundle? = null) =
    safeNavigate(actionId, currentDestinationId, bundle)

@JvmName("safeNavigateWithDefaultsStatic")
fun safeNavigateWithDefaults(fragment: Fragment, actionId: Int, currentDestinationId: Int, bundle: Bundle?) =
    fragment.safeNavigate(actionId, currentDestinationId, bundle)

@JvmName("showStatic")
fun show(view: View) = show2(view)

@JvmName("showToastStatic")
fun showToast(context: Context, msg: String) = context.showToast(msg)

@JvmName("showSingleToastStatic")
fun showSingleToast(activity: FragmentActivity, message: String) = activity.showSingleToast(message)

@JvmName("logDebugStatic")
fun logDebug(owner: Any, message: String) = owner.logDebug(message)

@JvmName("openAppSettingsExt")
fun FragmentActivity.openAppSettings() = openAppSettings(this)

@JvmName("startImageCropStatic")
fun startImageCrop(fragment: Fragment, sourceUri: Uri, activityResultLauncher: ActivityResultLauncher<Intent>) =
    fragment.startImageCrop(sourceUri, activityResultLauncher)

/** safeNavigate with shouldCheckAdState left at its default; the mask names which defaults apply. */
fun safeNavigateWithDefaults(
    fragment: Fragment,
    destinationId: Int,
    currentDestinationId: Int,
    bundle: Bundle?,
    @Suppress("UNUSED_PARAMETER") defaultsMask: Int
) = fragment.safeNavigate(destinationId, currentDestinationId, bundle)

@JvmName("saveBitmapToGalleryExt")
fun HostContext.saveBitmapToGallery(bitmap: Bitmap) = saveBitmapToGallery(this, bitmap)

@JvmName("sendFeedbackEmailExt")
fun FragmentActivity.sendFeedbackEmail(userName: String, subject: String, feedback: String) =
    sendFeedbackEmail(this, userName, subject, feedback)

/** setOnClick for actions that answer a value (the dispatch callbacks). */
fun View.setOnThrottledClick(onClick: (View) -> Any?) = setOnClickListener { onClick(it) }

@JvmName("loadImageWithShimmerExt")
fun ImageView.loadImageWithShimmer(url: String, shimmerLayout: ShimmerFrameLayout, onImageLoaded: () -> Unit) =
    loadImageWithShimmer(this, url, shimmerLayout, onImageLoaded)

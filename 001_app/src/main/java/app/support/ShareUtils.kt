/*
 * Groups app-wide helpers in one singleton: a user label read as an event prefix, a fixed template
 * catalog, a Play Store subscription link, a permission check, three ways to share an image, and a
 * result dialog. The share helpers send ACTION_SEND intents carrying the image as EXTRA_STREAM
 * with a read grant. On each path that launches a share, they first set ScreenState.currentAction
 * to "sharing" and switch AdUtils.adsEnabled off.
 */
package app.support

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory

import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import ads.util.AdUtils
import app.support.setOnClick as setSafeOnClickListener
import screen.ScreenState

object ShareUtils {
    /**
     * Mutable label that eventPrefix and getOldUserSignalPrefix read on every access, so
     * reassigning it changes both results from then on.
     */
    var oldUserLabel = "old_user"

    /** The user label that prefixes event names. */
    val eventPrefix: String get() = oldUserLabel

    fun getOldUserSignalPrefix() = oldUserLabel
    /**
     * Three categories with three templates each, with ids 1 to 3, 13 to 15 and 25 to 27. Each
     * template's two paths differ only in the display_image or face_swap root. The list is a
     * public mutable ArrayList on a singleton, so one caller's change is seen by all.
     */
    val templateCategories:ArrayList<TemplateCategory> = arrayListOf(
        TemplateCategory(
            category = "Gladiators",
            templates = arrayListOf(
                Template(
                    1,
                    "display_image/main_faces/gladiators/1.png",
                    "face_swap/main_faces/gladiators/1.png",
                    false,
                    true,
                    "gladiator_1"
                ),
                Template(
                    2,
                    "display_image/main_faces/gladiators/2.png",
                    "face_swap/main_faces/gladiators/2.png",
                    false,
                    true,
                    "gladiator_2"
                ),
                Template(
                    3,
                    "display_image/main_faces/gladiators/3.png",
                    "face_swap/main_faces/gladiators/3.png",
                    true,
                    true,
                    "gladiator_3"
                )
            )
        ), TemplateCategory(
            category = "Gym",
            templates = arrayListOf(
                Template(
                    13,
                    "display_image/main_faces/gym/13.png",
                    "face_swap/main_faces/gym/13.png",
                    true,
                    true,
                    "gym_13"
                ),
                Template(
                    14,
                    "display_image/main_faces/gym/14.png",
                    "face_swap/main_faces/gym/14.png",
                    false,
                    true,
                    "gym_14"
                ),
                Template(
                    15,
                    "display_image/main_faces/gym/15.png",
                    "face_swap/main_faces/gym/15.png",
                    false,
                    true,
                    "gym_15"
                )
            )
        ),TemplateCategory(
            category = "Hairstyle",
            templates = arrayListOf(
                 Template(
                     25,
                     "display_image/main_faces/hairstyle/25.png",
                     "face_swap/main_faces/hairstyle/25.png",
                     true,
                     true,
                     "hair_style_25"
                ),
                Template(
                    26,
                    "display_image/main_faces/hairstyle/26.png",
                    "face_swap/main_faces/hairstyle/26.png",
                    false,
                    true,
                    "hair_style_26"
                )
                ,
                Template(
                    27,
                    "display_image/main_faces/hairstyle/27.png",
                    "face_swap/main_faces/hairstyle/27.png",
                    false,
                    true,
                    "hair_style_27"
                )
            )
        ),

        )
    /**
     * Opens the Play Store's subscription page when AdUtils reports a network, and otherwise shows
     * the no-internet toast. If the activity fails to start, the inner catch shows the generic
     * retry toast. The no_launcher toast appears only when code outside that inner block throws,
     * such as the network check or the inner toast itself.
     */
    fun openSubscriptionPage(activity: FragmentContextWrapper) {
        try {
            if (AdUtils.isNetworkAvailable) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = "https://play.google.com/store/account/subscriptions?sku=monthly".toUri()
                        // Restricting the intent to the Play Store package keeps the URL out of a
                        // browser. If that package is missing, startActivity throws and the inner
                        // catch handles it.
                        setPackage("com.android.vending")
                    }
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity.showToast(activity.getString(R.string.something_went_wrong_please_try_again))
                }
            } else {
                activity.showToast(activity.getString(R.string.no_internet_connection))
            }
        } catch (e: Exception) {
            activity.showToast(activity.getString(R.string.no_launcher))
        }
    }


    /**
     * True only when every listed permission is granted. An empty array gives true, since all
     * holds vacuously.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Always shows the system chooser, so the user can pick any app that accepts an image. A
     * failure is only logged, and the user sees nothing.
     */
    fun shareImageGeneric(context: Context, imageUri: Uri) {
        try {
            Log.d("ShareImageGeneric", "Image URI to share: $imageUri")

            // Generic share intent for any app
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                // Without this read grant, the receiving app could not open a content URI owned by
                // this app.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            ScreenState.currentAction = "sharing"
            AdUtils.adsEnabled = false
            // Show the system's share chooser
            Log.d("ShareImageGeneric", "Showing system's share dialog")
            context.startActivity(Intent.createChooser(shareIntent, "Share image via"))

        } catch (e: Exception) {
            Log.e("ShareImageGeneric", "Error while sharing image: ${e.message}")
            e.printStackTrace()
        }
    }

   /**
    * Resolves WhatsApp and WhatsApp Business separately and builds an explicit intent for the
    * first activity found in each. With no match it shows a toast, with one it launches directly,
    * and with both it opens a chooser. Nothing here is caught, so a launch failure reaches the
    * caller.
    */
   fun shareToWhatsApp(context: Context, imageUri : Uri) {
        val packageManager = context.packageManager

        val whatsappIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setPackage("com.whatsapp")
        }

        val whatsappBusinessIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setPackage("com.whatsapp.w4b")
        }

        // Flags 0 adds no extra match rules. An empty list is treated as that app not being
        // installed.
        val whatsappActivities = packageManager.queryIntentActivities(whatsappIntent, 0)
        val whatsappBusinessActivities = packageManager.queryIntentActivities(whatsappBusinessIntent, 0)


        val intentList = mutableListOf<Intent>()

        if (whatsappActivities.isNotEmpty()) {
            val resolveInfo = whatsappActivities.first()
            // A fresh intent naming the resolved activity by ComponentName pins the launch to that
            // exact activity, rather than to the package-only filter used for the query.
            intentList.add(Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                component = ComponentName(
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name
                )
            })
        }
        if (whatsappBusinessActivities.isNotEmpty()) {
            val resolveInfo = whatsappBusinessActivities.first()
            intentList.add(Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                component = ComponentName(
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name
                )
            })
        }

        when {
            // Example: with only WhatsApp Business installed, the list has one entry and takes the
            // direct launch below. With neither app installed, this toast shows and no share flags
            // change.
            intentList.isEmpty() -> {
                Toast.makeText(
                    context,
                    "WhatsApp or WhatsApp Business not installed.",
                    Toast.LENGTH_SHORT
                ).show()
            }

            intentList.size == 1 -> {

                ScreenState.currentAction = "sharing"
                AdUtils.adsEnabled = false
                ContextCompat.startActivity(context, intentList.first(), null)
            }

            else -> {
                ScreenState.currentAction = "sharing"
                AdUtils.adsEnabled = false
                // The chooser wraps an empty Intent and receives the explicit intents as
                // EXTRA_INITIAL_INTENTS, so its choices come from the WhatsApp entries built
                // above.
                val chooserIntent = Intent.createChooser(Intent(), "Share image via")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
                ContextCompat.startActivity(context, chooserIntent, null)
            }

        }
    }
    /**
     * Sends the image straight to packageName when an activity there can take it, and otherwise
     * starts a chooser around the same package-restricted intent. Both branches set the share
     * flags first, and any exception is only logged.
     */
    fun shareImageToPackage(context: Context, imageUri: Uri, packageName: String) {
        try {
            Log.d("ShareImage", "Image URI to share: $imageUri")
            // Create an intent to share the image using the specified package name
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setPackage(packageName)
            }
            // Check if the app handling the intent exists
            if (shareIntent.resolveActivity(context.packageManager) != null) {
                ScreenState.currentAction = "sharing"
                AdUtils.adsEnabled = false
                Log.d("ShareImage", "App is available to share the image")
                // Start the activity to share the image
                context.startActivity(shareIntent)
            } else {
                ScreenState.currentAction = "sharing"
                AdUtils.adsEnabled = false
                Log.d("ShareImage", "App not found, showing system's share dialog")
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share image via"
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("ShareImage", "Error while sharing image: ${e.message}")
            e.printStackTrace()
        }
    }


    /**
     * Inflates image_response_dialog, fills in the title, message and icon, and shows it as an
     * AlertDialog. The try-again button and the close icon both only dismiss it, and neither runs
     * anything else.
     */
    fun showResponseDialog(
        context: Context,
        title: String,
        message: String,
        iconResId: Int
    ) {
        // Inflating with a null parent drops the layout root's own layout params, and the
        // AlertDialog supplies the container.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.image_response_dialog, null)

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val tryAgainButton = dialogView.findViewById<RelativeLayout>(R.id.try_again_rel)
        val closeIcon = dialogView.findViewById<ImageView>(R.id.close_ic)
        val mainIcon = dialogView.findViewById<ImageView>(R.id.main_ic)


        tvTitle.text = title
        tvMessage.text = message
        mainIcon.setImageResource(iconResId)


        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()
        // The empty listener adds no behaviour. Back press or an outside tap still cancels and
        // closes the dialog, since AlertDialog is cancelable by default.
        dialog.setOnCancelListener { }

        dialog.window?.apply {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        tryAgainButton.setSafeOnClickListener { dialog.dismiss() }


        closeIcon.setSafeOnClickListener { dialog.dismiss() }
        dialog.show()
    }

}

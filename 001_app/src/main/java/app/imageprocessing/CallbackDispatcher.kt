package app.imageprocessing

import analytics.AnalyticsLogger
import ads.util.AdUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.ads2.WelcomeBackDialog
import app.dialog.AppTransferHolder
import app.dialog.AppTransferDialog
import app.dialog2.UpdateDialog
import app.gallery.FaceDetectionHandler
import app.zalneren.CustomUpdateDialogAction
import app.zalneren.InAppUpdateManager
import app.tasks3.DynamicModuleInstaller
import logging.AdLogEvent
import logging.LogLevel
import logging.LogSource
import bindings.AppTransferBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import com.testads.sdk.R
import filesystem.FileSink
import app.holders.UpdateDialogBinding
import kotlin.reflect.KTypeProjection
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import kotlin.reflect.KVariance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.logMessage as log
import templates.TemplateRepository

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int
) : (Any?) -> Any? {

    // Wraps a no-argument function; the argument passed to invoke is ignored.
    constructor(block: () -> Any?) : this(block, 10)

    // ── Invoke ────────────────────────────────────────────────────────────────
    override fun invoke(p1: Any?): Any? = when (kind) {

        // 0 — hands the detected faces to the face handler
        0 -> {
            (target as FaceDetectionHandler).invoke(p1 as List<*>)
            Unit
        }

        // 1 — handles the fetched app update info
        1 -> {
            val result = p1 as AppUpdateInfo
            log(LogLevel.DEBUG, LogSource.IAU, "Update info fetched successfully")
            AnalyticsLogger.log("IAU_info_fetch_success", "IAU_info_fetch_success")
            val manager = target as InAppUpdateManager
            // Update type requested from Play: 1 unless the remote flag is set, then 0
            val updateType = if (!d_2.flexibleUpdate) 1 else 0
            // Check if an update is available
            if (result.updateAvailability() == 2) {
                // Check that the update is allowed for the requested type
                val updateOptions = AppUpdateOptions.defaultOptions(updateType).takeIf(result::isUpdateTypeAllowed)
                // A null result means the update is not allowed for the requested type, and this
                // is logged the same way as no update.
                if (updateOptions != null) {
                    // Check if the activity is not finishing or destroyed
                    if (!manager.activity.isFinishing && !manager.activity.isDestroyed) {
                        // Store the update info for future use
                        manager.updateOptions = result
                        log(LogLevel.DEBUG, LogSource.IAU,"Update available")
                        // Check the design style of the update dialog
                        if (d_2.updateDialogDesign == 0L) {
                            // Default Google dialog style
                            AnalyticsLogger.log("IAU_show_google_dialog", "IAU_show_google_dialog")

                            // to start update with google default play services
                            log(LogLevel.DEBUG, LogSource.IAU,"remote default show google app update dialog")
                            // Start the update flow with the requested update type
                            manager.startUpdateFlow(manager.updateOptions, updateType)
                        } else {
                            // to start update with custom dialog
                            log(LogLevel.DEBUG, LogSource.IAU,"remote: show custom app update dialog design->"+ d_2.updateDialogDesign)
                            // Check if the dialog is not null and is showing
                            if (manager.dialog != null && manager.dialog!!.isShowing){
                                // Dismiss the existing dialog
                                manager.dialog!!.dismiss()
                            }
                            // Log that we are showing custom app update dialog with the specified design
                            AnalyticsLogger.log(
                                "IAU_show_custom_dialog_${d_2.updateDialogDesign}",
                                "IAU_show_custom_dialog_${d_2.updateDialogDesign}"
                            )
                            // Create a new UpdateDialogAction instance
                            val dialog = CustomUpdateDialogAction(
                                updateType,
                                manager
                            )
                            // Any exception from the dialog action is swallowed, and the dialog is
                            // still shown below if the action set it.
                            try {
                                // Invoke the dialog action
                                dialog.invoke()
                            } catch (e: Exception){}
                            // Check if the activity is not finishing or destroyed before showing the dialog
                            if (!manager.activity.isFinishing && !manager.activity.isDestroyed) {
                                // Display the custom update dialog to the user
                                manager.dialog?.show()
                                // These log calls run on a new IO scope that is not tied to the
                                // activity lifecycle.
                                CoroutineScope(Dispatchers.IO).launch { AdLogEvent(LogLevel.DEBUG, LogSource.IAU,"app update dialog should show") }
                            } else {
                                CoroutineScope(Dispatchers.IO).launch { AdLogEvent(LogLevel.DEBUG, LogSource.IAU,"can't show app update dialog activity finishing or destroyed") }
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.IO).launch { AdLogEvent(LogLevel.ERROR, LogSource.IAU,"Provided Activity is finishing or destroyed") }
                    }
                } else {
                    AnalyticsLogger.log("IAU_no_update_available", "IAU_no_update_available")
                    CoroutineScope(Dispatchers.IO).launch { AdLogEvent(LogLevel.ERROR, LogSource.IAU,"No Update available") }
                }
            } else {
                // Any availability value other than 2 is treated as no update.
                AnalyticsLogger.log("IAU_no_update_available", "IAU_no_update_available")
                CoroutineScope(Dispatchers.IO).launch { AdLogEvent(LogLevel.ERROR, LogSource.IAU,"No Update available") }
            }
            Unit
        }

        // 2, 3 — app transfer icon for the dark or light theme
        2 -> {
            val isDark = p1 as Boolean
            val icon = if (isDark) R.drawable.ic_app_transfer_dark else R.drawable.ic_app_transfer_light
            (target as AppTransferDialog).binding.let { binding ->
                (binding as AppTransferBinding?)?.let {
                    // The binding must be an AppTransferBinding or null, otherwise the cast
                    // throws. When it is null, nothing is loaded.
                    Glide.with(it.image).load(icon).circleCrop().into(it.image)
                }
            }
            Unit
        }
        3 -> {
            val isDark = p1 as Boolean
            val icon = if (isDark) R.drawable.ic_app_transfer_dark else R.drawable.ic_app_transfer_light
            (target as AppTransferDialog).binding.let { binding ->
                (binding as AppTransferHolder?)?.let {
                    // Kind 3 picks the same icons as kind 2 but expects an AppTransferHolder binding.
                    val image = it.imageView as ImageView
                    Glide.with(image).load(icon).circleCrop().into(image)
                }
            }
            Unit
        }

        // 4 — element formatting for a collection's toString
        4 -> { (target as AbstractCollection<*>).let { if (p1 === it) "(this Collection)" else p1.toString() } }

        // 5 — dialog image for the dark or light theme
        5 -> {
            val isDark = p1 as Boolean
            val icon = when (isDark) {
                true -> R.drawable.dialog_three_image_dark
                else -> R.drawable.dialog_three_image
            }
            (target as UpdateDialog).binding.let { binding ->
                (binding as UpdateDialogBinding?)?.let {
                    val image = it.image as ImageView
                    Glide.with(image).load(icon).into(image)
                }
            }
            Unit
        }

        // 6 — marks the sink as failed after an IOException
        6 -> {
            (target as FileSink).failed = true
            Unit
        }

        // 7 — countdown text in seconds; hidden when it reaches zero
        7 -> {
            // The countdown is in milliseconds and shown as whole seconds, for example 2500 shows
            // "2".
            val countdown = p1 as Long
            (target as WelcomeBackDialog).apply {
                countDownText?.let { textView ->
                    val sb = StringBuilder()
                    when (countdown) {
                        // At zero the view is hidden and its text is set to an empty string.
                        0L -> countDownText?.visibility = View.GONE
                        else -> sb.append(countdown / 1000)
                    }
                    textView.text = sb.toString()
                }
            }
            Unit
        }

        // 8 — renders a type argument with its variance, "*" for a star projection
        8 -> (p1 as KTypeProjection).run {
            // A null variance marks a star projection, which renders as "*".
            variance?.let { v ->
                val typeText = type.toString()
                when (v) {
                    KVariance.INVARIANT -> typeText
                    KVariance.IN -> "in $typeText"
                    KVariance.OUT -> "out $typeText"
                }
            } ?: "*"
        }

        // 9 — dynamic module install session started
        9 -> {
            (target as DynamicModuleInstaller).apply {
                AdUtils.logAnalyticsEvent(analytics, "dynamic_module_install_success")
                // p1 must be an Int session id, or the cast throws.
                sessionId = p1 as Int
                Log.d("DynamicModuleDownloadUtil", "addOnSuccessListener session id:$p1")
            }
            Unit
        }

        // This kind comes from the secondary constructor, and p1 is ignored.
        10 -> (target as () -> Any?)()

        // 11 — reads all template categories
        11 -> {
            val repository = target as TemplateRepository
            // The statement is closed in finally, even when a column lookup throws because the
            // column is missing.
            val stmt = (p1 as SQLiteConnection).prepare("SELECT * FROM template_json")
            try {
                val categoryIndex = getColumnIndexOrThrow(stmt, "category")
                val templatesIndex = getColumnIndexOrThrow(stmt, "templates")
                val list = ArrayList<TemplateCategory>()
                // An empty table yields an empty list.
                while (stmt.step()) {
                    val category = stmt.getText(categoryIndex)
                    val templates = repository.parser.parse(stmt.getText(templatesIndex))
                    list.add(TemplateCategory(category, templates))
                }
                list
            } finally {
                stmt.close()
            }
        }

        // 12 — prefixes a line; blank lines become at least the prefix
        12 -> (p1 as String).let { current ->
            if (current.isBlank()) {
                val orig = target as String
                // A blank line shorter than the prefix becomes the prefix itself. With prefix "
                // " (4 chars), a line "  " returns "    ", and a blank line of 6 chars is kept as
                // is. A non-blank line is prefixed, for example "> " + "abc" gives "> abc".
                if (current.length < orig.length) orig else current
            } else {
                (target as String) + current
            }
        }

        13 -> {
            (target as y0.y_2).g = p1 as androidx.sqlite.db.SupportSQLiteDatabase
            Unit
        }

        14 -> (target as y0.C_2).g(p1 as y0.a_2)

        else -> (p1 as View).run {
            (target as PromptDialog).dismiss()
            // All unlisted kinds, including negative ones, land here, and p1 must still be a View.
            Unit
        }
    }
}

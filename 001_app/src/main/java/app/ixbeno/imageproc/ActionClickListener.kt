/*
 * Routes clicks from several screens and dialogs through one listener: kind picks the branch, and
 * target is cast to the type that branch expects. A target that does not match its kind fails with
 * a ClassCastException at click time, so the two must be created together. Depending on the
 * branch, a click copies screen state into view models before an ad, opens a link and closes the
 * app, navigates, confirms and dismisses a dialog, ends the process, or edits a text field.
 */
package app.ixbeno.imageproc

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.k_2
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment
import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment
import pk.farimarwat.anrspy.LoggerActivity
import ads.util.AdUtils
import ads.util.DensityUtils
import app.ads3.AdHelper
import app.dialog.AppTransferDialog
import app.imageprocessing.PromptDialog
import app.dialog2.UpdateDialog
import app.dialog2.callback
import app.ads2.WelcomeBackDialog
import app.support.ShareUtils.oldUserLabel
import logging.AdsHelper
import app.update.UpdateDialogData
import timber.log.Timber
import o3.d_2
import o3.i
import o3.t_2
import kotlin.system.exitProcess

class ActionClickListener
    (
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each kind handles clicks from a different screen or dialog held in target.
        when (kind) {
            // Kind 0 copies the age screen's state into its view models, then requests an
            // interstitial with AgeChangingFragmentAction index 1 as the follow-up.
            0 -> {
                val frag = target as AgeChangingFragment
                frag.progressDialog = null

                // The bitmap is taken from the drawable currently shown in the binding's image
                // view; a null binding or drawable makes the !! on the next line throw.
                val originalBitmap = frag.binding
                    ?.let { (it.imageView as ImageView).drawable }
                    ?.let { AdUtils.toBitmap(it) }

                frag.imageViewModel.postBitmap(originalBitmap!!)
                // The fragment's own originalBitmap field is copied here, not the bitmap read from
                // the image view above, along with every selection flag and per-age bitmap.
                frag.ageViewModel.let {
                    it.originalBitmap = frag.originalBitmap
                    it.gender = frag.gender
                    it.previousIndex = frag.previousIndex
                    it.childSelected = frag.childSelected
                    it.teenSelected = frag.teenSelected
                    it.adultSelected = frag.adultSelected
                    it.coolOldSelected = frag.coolOldSelected
                    it.oldSelected = frag.oldSelected
                    it.ages = frag.ages
                    it.childBitmap = frag.childBitmap
                    it.teenBitmap = frag.teenBitmap
                    it.adultBitmap = frag.adultBitmap
                    it.oldBitmap = frag.oldBitmap
                    it.coolOldBitmap = frag.coolOldBitmap
                }

                // No ad is requested while the fragment is detached and activity is null.
                frag.activity?.let { activity ->
                    AdHelper.loadDefaultAd(
                        activity = activity,
                        adUnitId = frag.getString(R.string.after_processing_inter),
                        enabled = AdHelper.interAfterProcessingEnabled,
                        AgeChangingFragmentAction(frag, 1)
                    )
                }


            }


            // Kinds 1 and 2 behave alike; finishAffinity closes this activity and those below it
            // with the same affinity after the link opens.
            1, 2 -> {
                val closeFrag = target as AppTransferDialog
                val appLink = com.bumptech.glide.d_2.transferLink
                val activity: Activity = closeFrag.hostActivity as FragmentActivity
                DensityUtils.openLink(activity, appLink)
                closeFrag.dismiss()
                activity.finishAffinity()
            }

            // Kind 3: when isSplashShown is set, it is reset to false so later closes pop instead,
            // an analytics event is logged and home is opened; otherwise popBackStack returns to
            // the previous destination.
            3 -> {
                val fragment = target as LifetimePremiumFragment
                if (AdHelper.isSplashShown) {
                    AdHelper.isSplashShown = false
                    AdUtils.logAnalyticsEvent(
                        fragment.firebaseAnalytics, "${oldUserLabel}_going_from_lifetime_to_home"
                    )
                    Timber.tag("event_Track")
                    "$oldUserLabel going_from_lifetime_to_home"
                    AdsHelper.onHomeNavigation()


                    fragment.findNavController().navigate(
                        R.id.action_lifetimePremiumFragment_to_homeFragment, null, null
                    )
                } else {
                    fragment.findNavController().popBackStack()
                }
            }

            4 -> {
                (target as k_2).g()
                throw NullPointerException()
            }

            // Kinds 5 to 7 report true through the dialog's data, which must be an
            // UpdateDialogData, then dismiss.
            5, 6, 7 -> {
                val queryDialog = target as PromptDialog
                (queryDialog.data as UpdateDialogData).onResult(true)
                queryDialog.dismiss()
            }

            8 -> {
                val dialog = target as UpdateDialog
                dialog.callback.onResult(true)
                dialog.dismiss()
            }

            9 -> {
                val dialog = target as WelcomeBackDialog
                dialog.callback()
                dialog.dismiss()
            }

            // Kind 10 removes the task from recents and ends the process with status 0, so nothing
            // after exitProcess runs.
            10 -> {
                LoggerActivity.a
                val activity: Activity = target as LoggerActivity
                activity.finishAndRemoveTask()
                exitProcess(0)
            }

            11 -> {
                val controller = target as d_2
                // Nothing happens when editText is null.
                controller.editText?.let {
                    // The text is cleared first, so refreshIconState runs against the emptied
                    // field.
                    it.text?.clear()
                    controller.refreshIconState()
                }
            }

            12 -> (target as i).showHideDropdown()

            else -> {
                // Any other kind toggles masking: a PasswordTransformationMethod is removed, and
                // any other method, or none, is replaced by one.
                val toggle = target as t_2
                val editText = toggle.editText
                if (editText != null) {
                    // Setting a transformation method resets the text's selection, so the end is
                    // saved here and restored below; a negative value means no selection and is
                    // skipped.
                    val selectionEnd = editText.selectionEnd
                    val current = toggle.editText
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        toggle.editText!!.transformationMethod = null
                    } else {
                        toggle.editText!!.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        toggle.editText!!.setSelection(selectionEnd)
                    }
                    toggle.refreshIconState()
                }
            }
        }
    }
}

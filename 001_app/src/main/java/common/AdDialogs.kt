package common

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import binding.LoadingViewBinding
import utils.ViewAnimator

/** Whether a WebView can run in this context (the ads SDK needs one). */
val Context.isWebViewEnabled: Boolean get() = ViewAnimator.isWebViewEnabled(this)

fun isNetworkAvailable() = ViewAnimator.isNetworkAvailable()

/** The full-screen loading dialog; without a layout it shows the plain loading view. */
fun createLoadingDialog(activity: FragmentActivity, layout: ConstraintLayout?, cancelable: Boolean, serverName: String?) =
    ViewAnimator.showLoadingDialog(
        activity,
        layout ?: LoadingViewBinding.inflate(LayoutInflater.from(activity)).root,
        cancelable,
        serverName,
    )

val loadingDialog: Dialog? get() = ViewAnimator.loadingDialog

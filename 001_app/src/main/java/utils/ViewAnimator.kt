package utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference
import ads.util.isNetworkAvailable as hasNetwork
import logging.LogLevel
import logging.LogSource
import logging.writeLog

/**
 * The ads module's device checks, log call, view helpers and full-screen loading dialog, under
 * the one name its callers use (also named Utility and NetworkUtils there).
 */
object ViewAnimator {
    private var appContext: Context? = null

    /** A live data the ads module observes, dropped when the process ends. */
    @JvmStatic var liveDataRef: WeakReference<MutableLiveData<Any?>>? = null

    /** The loading dialog shown while a full-screen ad is fetched. */
    @JvmStatic var loadingDialog: Dialog? = null

    val currentPreloader: Dialog? get() = loadingDialog
    val dialog: Dialog? get() = loadingDialog

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic fun initialize(context: Context) = init(context)
    @JvmStatic fun attachContext(context: Context) = init(context)
    @JvmStatic fun getAppOpenSponsorAds(context: Context) = init(context)

    /** Whether a WebView can run here: the ads SDK renders through it. */
    @JvmStatic
    fun isWebViewEnabled(context: Context?): Boolean =
        try {
            CookieManager.getInstance()
            true
        } catch (e: Throwable) {
            false
        }

    /** Whether ads are enabled (the intro binds its ad page only then). */
    @JvmStatic val adFlag get() = ads.util.AdUtils.adsEnabled

    @JvmStatic fun isNetworkAvailable() = hasNetwork(appContext)
    @JvmStatic fun isNetworkConnected() = hasNetwork(appContext)
    @JvmStatic fun isOnline() = hasNetwork(appContext)
    @JvmStatic fun isInternetConnected() = hasNetwork(appContext)

    @JvmStatic
    fun log(level: LogLevel, source: LogSource, message: String) = writeLog(level, source, null, message)

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun fadeOut(view: View) {
        view.animate().alpha(0f).withEndAction { view.visibility = View.GONE }.start()
    }

    /**
     * Makes the full-screen dialog that shows the layout while an ad is fetched; the caller shows
     * and dismisses it. The server name is not shown.
     */
    @JvmStatic
    fun showLoadingDialog(activity: FragmentActivity, layout: ConstraintLayout, cancelable: Boolean, serverName: String?) {
        (layout.parent as? ViewGroup)?.removeView(layout)
        loadingDialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            setCancelable(cancelable)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    @JvmStatic
    fun showPreloader(activity: FragmentActivity, layout: ConstraintLayout, cancelable: Boolean, serverName: String?) =
        showLoadingDialog(activity, layout, cancelable, serverName)
}

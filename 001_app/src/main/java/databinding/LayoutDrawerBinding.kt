/*
 * Binds the home drawer's layout: bind looks up eleven child views by id and hands them to the
 * constructor by position. The ids array, the views list and the constructor's parameter order
 * must stay aligned, since views[i] is cast to the type of the i-th parameter.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/** Binding of layout_drawer, the home side drawer. */
class LayoutDrawerBinding private constructor(
    private val rootView: LinearLayout,
    val feedbackItem: AppCompatTextView,
    val languageItem: AppCompatTextView,
    val moreAppsItem: AppCompatTextView,
    val notificationSwitch: Switch,
    val premiumDivider: View,
    val premiumItem: AppCompatTextView,
    val privacyItem: AppCompatTextView,
    val rateItem: AppCompatTextView,
    val restoreItem: AppCompatTextView,
    val shareItem: AppCompatTextView,
    val termsText: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): LayoutDrawerBinding {
            val ids = intArrayOf(
                R.id.feedbackItem, R.id.languageItem, R.id.moreAppsItem, R.id.notificationSwitch,
                R.id.premiumDivider, R.id.premiumItem, R.id.privacyItem, R.id.rateItem, R.id.restoreItem,
                R.id.shareItem, R.id.termsText
            )
            // map throws on the first missing id in array order, so the message names that view
            // and later ids go unchecked.
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Each cast throws ClassCastException if the view's class differs; for example,
            // notificationSwitch at index 3 must be a Switch, while index 4, premiumDivider, stays
            // a plain View.
            return LayoutDrawerBinding(
                view as LinearLayout, views[0] as AppCompatTextView, views[1] as AppCompatTextView,
                views[2] as AppCompatTextView, views[3] as Switch, views[4], views[5] as AppCompatTextView,
                views[6] as AppCompatTextView, views[7] as AppCompatTextView, views[8] as AppCompatTextView,
                views[9] as AppCompatTextView, views[10] as AppCompatTextView
            )
        }
    }
}

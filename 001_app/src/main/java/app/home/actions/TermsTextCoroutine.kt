package app.home.actions

import android.text.Html
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment

internal suspend fun termsTextCoroutine(fragment: HomeFragment) {
    // collect returns only when the preference flow completes. The terms text below is set only
    // after that.
    fragment.appPreferences.observePreference(
        defaultValue = fragment.getString(R.string.en),
        key = "selected_language"
    ).collect(HomeFlowCollector(fragment, 0))
    val term = fragment.getString(R.string.term_conditions)
    val style = Html.FROM_HTML_MODE_LEGACY
    fragment.drawerBinding?.termsText?.text = Html.fromHtml(term, style)
}

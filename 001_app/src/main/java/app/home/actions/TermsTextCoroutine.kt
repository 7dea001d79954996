package app.home.actions

import android.text.Html
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext

internal suspend fun termsTextCoroutine(fragment: HomeFragment) {
    // Only the first value of the preference flow is collected; the terms text below is set after
    // it, on the main thread that owns the drawer's views.
    fragment.appPreferences.observePreference(
        defaultValue = fragment.getString(R.string.en),
        key = "selected_language"
    ).take(1).collect(HomeFlowCollector(fragment, 0))
    val term = fragment.getString(R.string.term_conditions)
    val style = Html.FROM_HTML_MODE_LEGACY
    withContext(Dispatchers.Main) { fragment.drawerBinding?.termsText?.text = Html.fromHtml(term, style) }
}

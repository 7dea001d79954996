/*
 * Sets the fragment's languageCode to the first stored "selected_language" value, defaulting to
 * "en".
 */
package app.language

import com.brilaro.aifaceswap.ui.language.LanguageFragment
import kotlinx.coroutines.flow.first

suspend fun loadSavedLanguageCoroutine(fragment: LanguageFragment) {
    fragment.languageCode = fragment.appPreferences.observePreference("en", "selected_language").first()
}

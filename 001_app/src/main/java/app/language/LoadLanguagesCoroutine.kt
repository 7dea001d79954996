/*
 * Loads the language list on Dispatchers.Default with LanguageListLoader over the fragment's
 * preferences, then passes the result to GalbeRioListener on Dispatchers.Main; the caller suspends
 * until both steps finish.
 */
package app.language

import app.flow.DebounceOperators
import app.language2.LanguageListLoader
import com.brilaro.aifaceswap.ui.language.LanguageFragment
import com.brilaro.aifaceswap.ui.language.model.LanguageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLanguagesCoroutine(fragment: LanguageFragment) {
    val preferencesRepository = fragment.appPreferences
    val debounceOperators = DebounceOperators(4)
    val languages: ArrayList<LanguageModel> = withContext(Dispatchers.Default) {
        LanguageListLoader(preferencesRepository, debounceOperators).load()
    }
    withContext(Dispatchers.Main) {
        GalbeRioListener(fragment, languages)
    }
}

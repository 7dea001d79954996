package app.language

import com.brilaro.aifaceswap.ui.language.LanguageFragment
import com.brilaro.aifaceswap.ui.language.model.LanguageModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** loadLanguagesCoroutine as a block for launch. The continuation argument is unused. */
class LoadLanguagesCoroutine(
    private val fragment: LanguageFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadLanguagesCoroutine(fragment)
}

/** loadSavedLanguageCoroutine as a block for launch. The continuation argument is unused. */
class LoadSavedLanguageCoroutine(
    private val fragment: LanguageFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadSavedLanguageCoroutine(fragment)
}

/** Shows the loaded languages in the fragment's list. Call it on the main thread. */
@Suppress("FunctionName")
internal fun GalbeRioListener(fragment: LanguageFragment, languages: List<LanguageModel?>) {
    fragment.languageAdapter.setLanguages(languages)
}

/*
 * Builds the language picker list and marks the saved choice as selected, reading the saved short
 * code once from a preferences DataStore.
 */
package app.language2

import app.flow.DebounceOperators
import kotlinx.coroutines.flow.first
import androidx.datastore.preferences.core.stringPreferencesKey
import app.support.AppPreferences
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.language.model.LanguageModel

class LanguageListLoader(
    private val appPreferences: AppPreferences,
    private val debounceOperators: DebounceOperators
) {

    /**
     * first() suspends until the store emits its current preferences, so this must run in a
     * coroutine. A missing key falls back to "en".
     */
    suspend fun load(): ArrayList<LanguageModel> {
        val key =  stringPreferencesKey("selected_language")

        // appPreferences supplies only its context here; the store itself comes from
        // AppPreferences.getInstance.
        val shortCode =
            AppPreferences.getInstance(appPreferences.context).store.data.first().get(key) ?: "en"

        // The order here is the display order. Each entry pairs a name resource, a short code and
        // a flag drawable.
        val list = arrayListOf<LanguageModel>()
        list.add(LanguageModel(R.string.hindi, "hi", R.drawable.ic_hindi))
        list.add(LanguageModel(R.string.spanish, "es", R.drawable.ic_spanish))
        list.add(LanguageModel(R.string.portuguese, "pt", R.drawable.ic_portuguese))
        list.add(LanguageModel(R.string.english, "en", R.drawable.ic_english))
        list.add(LanguageModel(R.string.german, "de", R.drawable.ic_german))
        list.add(LanguageModel(R.string.thai, "th", R.drawable.ic_thai))
        list.add(LanguageModel(R.string.maley, "ms", R.drawable.ic_maley))
        list.add(LanguageModel(R.string.japanese, "ja", R.drawable.ic_japan))
        list.add(LanguageModel(R.string.turkey, "tr", R.drawable.ic_turkey))
        list.add(LanguageModel(R.string.french, "fr", R.drawable.ic_france))
        list.add(LanguageModel(R.string.russia, "ru", R.drawable.ic_russia))
        list.add(LanguageModel(R.string.poland, "pl", R.drawable.ic_poland))
        list.add(LanguageModel(R.string.gujrati, "gu", R.drawable.ic_hindi))
        list.add(LanguageModel(R.string.marathi, "mr", R.drawable.ic_hindi))
        list.add(LanguageModel(R.string.chinese, "zh", R.drawable.china))
        // find marks only the first match; a saved code that is not in the list leaves every entry
        // unchecked.
        list.find { it.shortCode == shortCode }?.isChecked = true
        return list
    }

}

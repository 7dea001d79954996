/*
 * Mutable row model for a language list; isChecked starts false.
 */
package com.brilaro.aifaceswap.ui.language.model

import androidx.annotation.Keep

@Keep
data class LanguageModel(
    var name: Int,
    var shortCode: String,
    var flagDrawable: Int,
    var isChecked: Boolean = false
)

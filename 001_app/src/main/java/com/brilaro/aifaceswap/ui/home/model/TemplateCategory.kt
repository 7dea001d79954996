/*
 * Pairs a category name with its templates; the list can be reassigned.
 */
package com.brilaro.aifaceswap.ui.home.model

import androidx.annotation.Keep

@Keep
data class TemplateCategory(
    val category: String,
    var templates: List<Template>
)

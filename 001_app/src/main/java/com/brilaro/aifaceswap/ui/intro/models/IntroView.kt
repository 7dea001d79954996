/*
 * Immutable holder for one intro item; @Keep exempts it from shrinking.
 */
package com.brilaro.aifaceswap.ui.intro.models

import intro.IntroViewType
import androidx.annotation.Keep

@Keep
data class IntroView(
    val drawable: Int,
    val heading: String,
    val viewType: IntroViewType
)

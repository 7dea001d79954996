/*
 * Holds one template's id, two asset paths, premium flag and resource fields.
 */
package com.brilaro.aifaceswap.ui.home.model

import androidx.annotation.Keep

@Keep
data class Template(
    val id: Int,
    val thumbnail_path: String,
    val payload_path: String,
    val premium: Boolean,
    val isResource: Boolean = false,
    val resId: String=""
)

package app.dalriro

import android.graphics.Bitmap
import com.brilaro.aifaceswap.ui.home.model.Template

/**
 * What the sub-template screen shows for the image swap: the finished result with its images and
 * template, or an error.
 */
data class SwapUiState(
    val isProcessing: Boolean = false,
    val processProgress: Int = 0,
    val error: String? = null,
    val isSwapComplete: Boolean = false,
    val isSwapFinish: Boolean = false,
    val restoredSwapImages: List<Bitmap> = emptyList(),
    val selectedCategory: Template? = null,
)

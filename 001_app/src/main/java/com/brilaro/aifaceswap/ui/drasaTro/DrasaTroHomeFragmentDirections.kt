package com.brilaro.aifaceswap.ui.drasaTro

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brilaro.aifaceswap.R

/** Navigation directions from the gender changer home screen (Safe Args form, written by hand). */
class DrasaTroHomeFragmentDirections private constructor() {

    /** To the gender changer screen with the picked photo's Uri and the flow it came from. */
    private data class ActionDrasaTroHomeFragmentToDrasaTroFragment(
        val imageUri: String,
        val path: String,
    ) : NavDirections {
        override val actionId: Int = R.id.action_drasaTroHomeFragment_to_drasaTroFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("imageUri", imageUri)
                putString("path", path)
            }
    }

    companion object {
        fun actionDrasaTroHomeFragmentToDrasaTroFragment(imageUri: String, path: String): NavDirections =
            ActionDrasaTroHomeFragmentToDrasaTroFragment(imageUri, path)
    }
}

package compat

import android.widget.EdgeEffect

/** androidx.core's EdgeEffectCompat calls for Android 5 to 11 (private in the library). */
object EdgeEffectApi21 {
    @JvmStatic
    fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float) {
        edgeEffect.onPull(deltaDistance, displacement)
    }
}

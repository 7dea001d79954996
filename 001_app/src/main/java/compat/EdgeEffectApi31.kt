package compat

import android.widget.EdgeEffect

/** androidx.core's EdgeEffectCompat calls for Android 12 and later (private in the library). */
object EdgeEffectApi31 {
    @JvmStatic
    fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float =
        edgeEffect.onPullDistance(deltaDistance, displacement)

    @JvmStatic
    fun getDistance(edgeEffect: EdgeEffect): Float = edgeEffect.distance
}

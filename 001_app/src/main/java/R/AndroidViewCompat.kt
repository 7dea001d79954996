/*
 * Exposes newer Android framework members for accessibility nodes, velocity tracking, fling
 * thresholds, text line height and back gestures as static methods that Java can call without the
 * object instance. Each method passes its arguments unchanged to one framework member and returns
 * its result. None of them checks the platform version, so a call only works on devices where that
 * member exists.
 */
package R

import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import android.window.BackEvent

object AndroidViewCompat {
    @JvmStatic
    fun scrollInDirectionAction(): AccessibilityNodeInfo.AccessibilityAction =
        AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION

    /**
     * The tracker must already have run computeCurrentVelocity, because this reads the velocity
     * for the given axis from that last computation.
     */
    @JvmStatic
    fun getAxisVelocity(tracker: VelocityTracker, axis: Int): Float = tracker.getAxisVelocity(axis)

    /**
     * Writes into the caller's outBounds in place and returns no value of its own.
     */
    @JvmStatic
    fun getBoundsInWindow(info: AccessibilityNodeInfo, outBounds: Rect) =
        info.getBoundsInWindow(outBounds)

    @JvmStatic
    fun getContainerTitle(info: AccessibilityNodeInfo): CharSequence? = info.containerTitle

    @JvmStatic
    fun getScaledMaximumFlingVelocity(
        configuration: ViewConfiguration,
        device: Int,
        source: Int,
        axis: Int,
    ): Int = configuration.getScaledMaximumFlingVelocity(device, source, axis)

    @JvmStatic
    fun getScaledMinimumFlingVelocity(
        configuration: ViewConfiguration,
        device: Int,
        source: Int,
        axis: Int,
    ): Int = configuration.getScaledMinimumFlingVelocity(device, source, axis)

    @JvmStatic
    fun isAccessibilityDataSensitive(info: AccessibilityNodeInfo): Boolean =
        info.isAccessibilityDataSensitive

    @JvmStatic
    fun getProgress(backEvent: BackEvent): Float = backEvent.progress

    @JvmStatic
    fun setLineHeight(view: TextView, unit: Int, lineHeight: Float) =
        view.setLineHeight(unit, lineHeight)

    @JvmStatic
    fun getSwipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge

    @JvmStatic
    fun getTouchX(backEvent: BackEvent): Float = backEvent.touchX

    @JvmStatic
    fun getTouchY(backEvent: BackEvent): Float = backEvent.touchY
}

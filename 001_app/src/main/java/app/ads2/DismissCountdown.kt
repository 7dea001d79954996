package app.ads2

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

/** Seconds as the delay of the app-open dialog's dismiss button, in ms. */
fun Double.dismissDelay(): Long = (this * 1000).toLong()

fun View.gone() {
    visibility = View.GONE
}

/**
 * The app-open dialog's countdown: ticks with the seconds left, then shows the dismiss view.
 * Invoking it (the ad is about to show) stops the countdown and hands the dismiss view, when it
 * is a text view, to onFinish.
 */
class DismissCountdown(
    private val onTick: (Float) -> Unit,
    private val onFinish: (TextView) -> Unit,
) : (Long) -> Unit {
    private var timer: CountDownTimer? = null
    private var dismissView: View? = null

    fun startDelay(view: View?, delayTime: Long) {
        release()
        dismissView = view
        timer = object : CountDownTimer(delayTime, 250L) {
            override fun onTick(millisUntilFinished: Long) = this@DismissCountdown.onTick(millisUntilFinished / 1000f)

            override fun onFinish() {
                view?.visibility = View.VISIBLE
            }
        }.start()
    }

    fun release() {
        timer?.cancel()
        timer = null
    }

    override fun invoke(remaining: Long) {
        release()
        (dismissView as? TextView)?.let(onFinish)
    }
}

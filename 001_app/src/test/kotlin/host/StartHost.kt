package host

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
import androidx.navigation.fragment.NavHostFragment
import com.brilaro.aifaceswap.ui.MainActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.StandInServer

/**
 * The README's start command (`-Dtest=StartHost`): the host's part only. It starts the server
 * stand-in, boots the real MainActivity with its Application, lets the main looper run, prints each
 * destination the app shows and writes a PNG of the screen it stops on. It drives nothing a user
 * would. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHost {
    private var shown: Activity? = null
    private var lastScreen = ""

    @Test
    fun start() {
        StandInServer().start().use {
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(Screens())
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val seconds = System.getProperty("host.seconds", "20").toInt()
            repeat(seconds * 10) {
                Thread.sleep(20) // real time for the work on background threads (network, disk)
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            }
            val view = shown!!.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("screenshot: " + file.absolutePath)
        }
    }

    /** Follows the activity on screen (the app recreates it for its night mode) and its destinations. */
    private inner class Screens : Application.ActivityLifecycleCallbacks, FragmentLifecycleCallbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(this, true)
        }

        override fun onActivityResumed(activity: Activity) {
            shown = activity
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            val destination = (f.parentFragment as? NavHostFragment)?.navController?.currentDestination
            val screen = destination?.let { f.resources.getResourceEntryName(it.id) } ?: return
            if (screen != lastScreen) println("screen: $screen")
            lastScreen = screen
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}

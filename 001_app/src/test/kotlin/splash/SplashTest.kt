package splash

import android.os.SystemClock
import app.ads3.AdHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppRun

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Before
    fun setUp() = AppRun.freshPreferences()

    @Test
    fun firstStartShowsTheSplashThenTheLanguageScreenFromTheSplash() {
        val started = SystemClock.uptimeMillis()
        AppRun.start()
        assertTrue(AppRun.until { AppRun.screen == "languageFragment" })
        // The splash stays for its whole three-second countdown.
        assertTrue(SystemClock.uptimeMillis() - started >= 3000)

        assertEquals("splashFragment", AppRun.screens.first().first)
        val (screen, args) = AppRun.screens.last()
        assertEquals("languageFragment", screen)
        assertTrue(args!!.getBoolean("is_from_splash_fragment"))
        // The remote-config defaults reached AdHelper: flags and the server settings.
        assertEquals("http://127.0.0.1", AdHelper.faceSwapServerUrl)
        assertEquals("8013", AdHelper.faceSwapServerPort)
        assertFalse(AdHelper.adaptiveBannerHomeEnabled)
        assertTrue(AdHelper.adaptiveBannerGalberioEnabled)
    }

    @Test
    fun savedIntroGoesToIntro() {
        AppRun.setPreference("intro", "screen_selection")
        AppRun.start()
        assertTrue(AppRun.until { AppRun.screen == "introFragment" })
        assertTrue(AppRun.screens.last().second!!.getBoolean("is_from_splash_fragment"))
    }

    @Test
    fun savedHomeGoesToLanguageAsAnOldUser() {
        AppRun.setPreference("home", "screen_selection")
        AppRun.start()
        assertTrue(AppRun.until { AppRun.screen == "languageFragment" })
        val args = AppRun.screens.last().second!!
        assertTrue(args.getBoolean("is_from_old_user"))
        assertFalse(args.getBoolean("is_from_splash_fragment"))
    }
}

/*
 * Walks the exit screen from home: back opens it, No returns home, a feature card on it opens that
 * feature, and Yes finishes the activity. The exit screen turns AdUtils.adsEnabled off, so
 * tearDown switches it back on for later tests.
 */
package exit

import ads.util.AdUtils
import com.brilaro.aifaceswap.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppRun
import testutil.HomeVisit

@RunWith(RobolectricTestRunner::class)
class ExitTest {
    @Before
    fun setUp() = AppRun.freshPreferences()

    @After
    fun tearDown() {
        AdUtils.adsEnabled = true // the exit screen turns ads off until its view goes
    }

    private fun back() {
        // Goes through the dispatcher as a system back would, then lets the app run for half a
        // second.
        AppRun.activity.onBackPressedDispatcher.onBackPressed()
        AppRun.run(0.5)
    }

    @Test
    fun backFromHomeOpensExitWhereNoReturnsACardOpensItsFeatureAndYesCloses() {
        HomeVisit.start()
        back()
        assertEquals("exitFragment", AppRun.screen)
        assertFalse(AdUtils.adsEnabled)

        HomeVisit.click(R.id.noBtn)
        assertEquals("homeFragment", AppRun.screen)
        assertTrue(AdUtils.adsEnabled)

        back()
        HomeVisit.click(R.id.ixbeNoCard)
        assertEquals("ixbeNoFragment", AppRun.screen)

        back()
        HomeVisit.click(R.id.yesBtn)
        assertTrue(AppRun.activity.isFinishing)
    }
}

/*
 * Checks under Robolectric that the download screen's back button leaves the whole image-swap flow
 * at once. Each test starts the app on fresh preferences and waits for the language screen before
 * it navigates.
 */
package creations

import android.view.View
import androidx.core.os.bundleOf
import com.brilaro.aifaceswap.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppRun

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @Before
    fun setUp() {
        AppRun.freshPreferences()
        AppRun.start()
        // If the language screen never comes, the check fails setup and lists the screens shown so
        // far.
        check(AppRun.until { AppRun.screen == "languageFragment" }) { AppRun.screens.toString() }
    }

    /** The image-swap flow pushed two screens (template, preview), so back leaves both. */
    @Test
    fun backLeavesTheScreensOfTheFlowThatOpenedIt() {
        AppRun.nav.navigate(R.id.myCreationsFragment)
        AppRun.nav.navigate(R.id.downloadFragment, bundleOf("which" to "image_swap"))
        AppRun.run(1.0)
        assertEquals("downloadFragment", AppRun.screen)
        AppRun.activity.findViewById<View>(R.id.backBtn).performClick()
        AppRun.run(0.5)
        assertEquals("languageFragment", AppRun.screen)
    }
}

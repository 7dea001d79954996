/*
 * Tests the two-photo face swap screen under Robolectric with native graphics. open starts the app
 * and navigates there, running settings between the two steps. pick taps a select button, picks
 * from the chooser fragment tagged facewswap and answers the gallery and crop results with the
 * same photo. pickBoth fills the first slot with a red face on grey and the second with a yellow
 * face on black. The tests then check the preview's pixels and buttons, the requests StandInServer
 * recorded, the refusal of a faceless photo, a failing server path and the rewarded-ad route.
 */
package galberio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads3.AdHelper
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.yalantis.ucrop.UCrop
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.startsWith
import org.mockito.Mockito.atLeastOnce
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import testutil.AppRun
import testutil.HomeVisit
import testutil.Photos

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalbeRioTest {
    /**
     * A Mockito FirebaseAnalytics; tests verify events with the ad_fs_ and ad_rw_ prefixes on it.
     */
    private val analytics = mock(FirebaseAnalytics::class.java)

    @Before
    fun setUp() {
        AppRun.freshPreferences()
        N3.a_2.a = analytics
        // A free user, so the interstitial and the rewarded button are in play.
        AppController.isPurchased = false
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // A validated Wi-Fi network: the swap buttons need the app to see one.
        AppRun.online()
    }

    /** Starts the app and opens the face-swap screen; [settings] run once the app applied its remote config. */
    private fun open(settings: () -> Unit = {}): GalbeRioFragment {
        AppRun.start()
        AppRun.until { AppRun.screen == "languageFragment" }
        settings()
        AppRun.nav.navigate(R.id.galbeRioFragment)
        AppRun.run(1.0)
        return AppRun.fragment as GalbeRioFragment
    }

    /** Picks [photo] with [button]: the chooser's gallery, then the crop screen handing the photo back. */
    private fun pick(screen: GalbeRioFragment, button: View, photo: Uri) {
        button.performClick()
        AppRun.run(0.5)
        // The chooser is looked up by its tag in the screen's parent fragment manager; !! fails if
        // the button did not open it.
        screen.parentFragmentManager.findFragmentByTag("facewswap")!!.requireView().findViewById<View>(R.id.btnPickPhoto).performClick()
        val activity = shadowOf(AppRun.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        // The gallery answer starts the crop screen, which is answered with the same URI as
        // UCrop's output.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, photo))
        AppRun.run(2.0)
    }

    /** Picks a red face on grey as the first photo and a yellow face on black as the second. */
    private fun pickBoth(screen: GalbeRioFragment) {
        pick(screen, screen.binding!!.btnSelectFirstImage, Photos.face("source", Color.DKGRAY, Color.RED))
        pick(screen, screen.binding!!.btnSelectSecondImage, Photos.face("target", Color.BLACK, Color.YELLOW))
    }

    /**
     * Reads the title of the newest dialog, the one a refused photo opens.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString()

    /**
     * Adds up the gaps in red, green and blue. For example, expected 0xFF0000 against 0xE61E14
     * gives 25 + 30 + 20 = 75, which is under 90, so it passes.
     */
    private fun assertNear(expected: Int, actual: Int) = assertTrue(
        "${Integer.toHexString(actual)} is not near ${Integer.toHexString(expected)}",
        abs(Color.red(expected) - Color.red(actual)) + abs(Color.green(expected) - Color.green(actual)) +
            abs(Color.blue(expected) - Color.blue(actual)) < 90
    )

    @Test
    fun twoPhotosWithOneFaceEachSwapAndThePreviewShowsTheServersImage() = StandInServer().start().use { server ->
        val screen = open()
        pickBoth(screen)
        screen.binding!!.btnStartSwap.performClick()

        assertTrue(AppRun.until { AppRun.screen == "previewFragment" })
        assertEquals("face_swap", AppRun.screens.last().second!!.getString("which"))
        assertTrue("POST /swap_faces" in server.requests)
        // The interstitial before the preview.
        verify(analytics, atLeastOnce()).logEvent(startsWith("ad_fs_"), any())
        // The server's image: the second photo with the first in its middle.
        AppRun.run(1.0)
        val preview = AppRun.fragment!!.requireView().findViewById<ImageView>(R.id.ivPreview)
        val shown = (preview.drawable as BitmapDrawable).bitmap
        // A black corner from the second photo and a red middle from the first show that the first
        // face was put onto the second photo.
        assertNear(Color.BLACK, shown.getPixel(2, 2))
        assertNear(Color.RED, shown.getPixel(shown.width / 2, shown.height / 2))

        // Download and premium lead to the new paywall, whose close comes back here, feedback to its
        // screen, back to home.
        for ((button, destination) in listOf(R.id.btnDownload to "premiumFragmentNew", R.id.btnPremium to "premiumFragmentNew",
                R.id.ivFeedback to "feedbackFragment", R.id.ic_back to "homeFragment")) {
            // The paywall is left with close_btn and feedback by popping back. ic_back comes last
            // because it leaves the preview for home, where no return is checked.
            HomeVisit.click(button)
            assertEquals(destination, AppRun.screen)
            if (destination == "premiumFragmentNew") HomeVisit.click(R.id.close_btn)
            else if (destination != "homeFragment") AppRun.nav.popBackStack()
            AppRun.run(0.5)
            if (destination != "homeFragment") assertEquals("previewFragment", AppRun.screen)
        }
    }

    @Test
    fun blankPhotoIsRefusedWithTheNoFaceMessage() {
        val screen = open()
        pick(screen, screen.binding!!.btnSelectFirstImage, Photos.blank("blank"))

        assertEquals(AppRun.activity.getString(R.string.no_face_detected), dialogTitle())
        // The refused photo is not kept as the first image.
        assertNull(screen.viewModel.firstImageUri.value)
        // Closing the message also closes the loading overlay, so another photo can be picked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.close_ic).performClick()
        // The loading overlay must be closed as well, or it would block the next pick.
        assertFalse(screen.loadingDialog!!.isShowing)
    }

    @Test
    fun serverErrorShowsTheErrorMessageAndStaysOnTheScreen() = StandInServer().start().use { server ->
        server.failingPaths += "/swap_faces"
        val screen = open()
        pickBoth(screen)
        screen.binding!!.btnStartSwap.performClick()
        AppRun.run(3.0)

        assertEquals(AppRun.activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals("galbeRioFragment", AppRun.screen)
        assertNull(screen.adsManager)
    }

    @Test
    fun freeUsersRewardedPathShowsTheAdThenThePreview() = StandInServer().start().use {
        val screen = open {
            // These flags are set after startup; with them the rewarded button adBtnSwap must be
            // visible before any photo is picked.
            AdHelper.showFaceSwapInter = false
            AdHelper.rewardedStartSwapEnabled = true
            AdHelper.nativeDownloadEnabled = true
        }
        assertEquals(View.VISIBLE, screen.binding!!.adBtnSwap.visibility)
        pickBoth(screen)
        screen.binding!!.adBtnSwap.performClick()

        assertTrue(AppRun.until { AppRun.screen == "previewFragment" })
        verify(analytics, atLeastOnce()).logEvent(startsWith("ad_rw_"), any())
    }
}

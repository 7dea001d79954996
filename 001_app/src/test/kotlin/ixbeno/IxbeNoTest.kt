/*
 * Runs the age changer end to end: a picked photo passes the gallery and crop results, face and
 * gender checks, the age list, a server request and the preview. pick() and ageList() are the
 * shared path into each test, and clickAge() lays the list out by hand so its rows exist to be
 * clicked. Tests that reach the network either run StandInServer or hold its port with a socket
 * that never answers.
 */
package ixbeno

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.net.InetAddress
import java.net.ServerSocket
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
import server.StandInServer
import testutil.AppRun
import testutil.HomeVisit
import testutil.Photos

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IxbeNoTest {
    private val analytics = mock(FirebaseAnalytics::class.java)

    @Before
    fun setUp() {
        AppRun.freshPreferences()
        // The app logs through this object, so the verify in the preview test sees its logEvent
        // calls.
        N3.a_2.a = analytics
        AppController.isPurchased = false
        // Granted up front so the app's check for reading images passes when the gallery is
        // opened.
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        AppRun.online()
    }

    /** Opens the age changer's landing, goes on to the intro and picks [photo]: gallery, then crop. */
    private fun pick(photo: Uri) {
        AppRun.start()
        check(AppRun.until { AppRun.screen == "languageFragment" })
        // Goes straight to the age changer's landing rather than through home's buttons.
        AppRun.nav.navigate(R.id.ixbeNoFragment)
        AppRun.run(0.5)
        HomeVisit.click(R.id.btnUseTemplate)
        assertEquals("ageIntroFragment", AppRun.screen)
        HomeVisit.click(R.id.chooseRel)
        // The photo button lives in the fragment tagged "ageIntro", found through the current
        // fragment's parent manager.
        AppRun.fragment!!.parentFragmentManager.findFragmentByTag("ageIntro")!!.requireView()
            .findViewById<View>(R.id.btnPickPhoto).performClick()
        val activity = shadowOf(AppRun.activity)
        // Results go back in start order, the gallery's pick and then UCrop's output, both
        // pointing at photo so the cropped image is the picked one.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, photo))
    }

    /** Picks a face photo and waits for the age list. */
    private fun ageList(): AgeChangingFragment {
        pick(Photos.face("age", Color.DKGRAY, Color.RED))
        assertTrue(AppRun.until(10.0) { AppRun.screen == "ageChangingFragment" })
        AppRun.run(1.0)
        return AppRun.fragment as AgeChangingFragment
    }

    private fun clickAge(screen: AgeChangingFragment, position: Int) {
        val list = screen.binding!!.ageChangingRv
        // A RecyclerView makes no view holders until it is measured and laid out; an exact 1080 by
        // 400 pixel size leaves room for the rows clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun faceReachesTheAgeListAndAnAgeFromTheServerReachesThePreview() = StandInServer().start().use { server ->
        val screen = ageList()
        clickAge(screen, 1)
        val action = screen.binding!!.toolbar.actionText
        // Waits up to 30 s: the action button and the new image both depend on the server's
        // answer.
        assertTrue(AppRun.until(30.0) { action.visibility == View.VISIBLE && screen.binding!!.selectImg.drawable != null })
        assertTrue("POST /age_change" in server.requests)
        action.performClick()

        assertTrue(AppRun.until(30.0) { AppRun.screen == "previewFragment" })
        // The preview learns which tool opened it from the "which" argument.
        assertEquals("age_changing", AppRun.screens.last().second!!.getString("which"))
        // At least one event with the ad_fs_ prefix must be logged on the way to the preview.
        verify(analytics, atLeastOnce()).logEvent(startsWith("ad_fs_"), any())
        AppRun.run(1.0)
        val preview = AppRun.fragment!!.requireView().findViewById<ImageView>(R.id.ivPreview)
        val shown = (preview.drawable as BitmapDrawable).bitmap
        // The server marks a "baby" answer with a pink band along the bottom.
        assertEquals(Color.rgb(255, 105, 180), shown.getPixel(0, shown.height - 1))
    }

    @Test
    fun theGenderModelReadsThePhotoRowByRow() {
        // Bright only in its upper right: row by row, the first half of the input is the brighter
        // one, which the model stand-in scores "Male" (column by column it would be "Female").
        pick(Photos.write("upperRight", 200, 200) { drawColor(Color.DKGRAY); clipRect(100, 40, 170, 110); drawColor(Color.RED) })
        assertTrue(AppRun.until(10.0) { AppRun.screen == "ageChangingFragment" })

        assertEquals("Male", (AppRun.fragment as AgeChangingFragment).gender)
    }

    @Test
    fun photoWithoutAFaceIsRefused() {
        pick(Photos.blank("blank"))
        // The latest dialog may not yet be the refusal, so the wait is for one that has a tvTitle.
        assertTrue(AppRun.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTitle) != null })

        assertEquals("ageIntroFragment", AppRun.screen)
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle)
        assertEquals(AppRun.activity.getString(R.string.no_face_detected), title.text)
    }

    @Test
    fun closingTheProcessingDialogCancelsTheRequestAndShowsTheOriginal() {
        // A server that lets the app connect and never answers: the age stays in processing.
        ServerSocket(StandInServer.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress()).use {
            val screen = ageList()
            clickAge(screen, 2)
            assertTrue(AppRun.until { screen.progressDialog?.isShowing == true })
            // Closing asks again; cancel_rel in the dialog that opens is what ends the request.
            screen.progressDialog!!.binding.closeButton.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_rel).performClick()
            AppRun.run(1.0)

            assertTrue(screen.photoViewModel.processingJob!!.isCancelled)
            assertNull(screen.progressDialog)
            // Cancelling puts the selection back on the first age item, and on no other.
            assertTrue(screen.ageItems[0].selected && screen.ageItems.drop(1).none { it.selected })
            // assertSame: the very bitmap held as originalBitmap is shown again.
            assertSame(screen.originalBitmap, (screen.binding!!.selectImg.drawable as BitmapDrawable).bitmap)
        }
    }
}

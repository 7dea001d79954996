/*
 * Tests the gender changer under Robolectric. pick starts the app, opens the changer's home
 * screen, taps its button and answers the picker with a photo. The tests then check which image
 * the fragment shows, what it sent to StandInServer and how it refuses a faceless photo or works
 * without internet. Male and female results are told apart by the colour that mark() reads from
 * the bottom-left pixel.
 */
package drasatro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import testutil.AppRun
import testutil.GenderSupport
import testutil.GenderSupport.shown

@RunWith(RobolectricTestRunner::class)
class DrasaTroTest {
    @Before
    fun setUp() = AppRun.freshPreferences()

    /** Starts the app, opens the gender changer's home screen and picks [photo] in its picker. */
    private fun pick(photo: Uri) {
        AppRun.start()
        check(AppRun.until { AppRun.screen == "languageFragment" })
        AppRun.nav.navigate(R.id.drasaTroHomeFragment)
        AppRun.run(0.5)
        AppRun.activity.findViewById<View>(R.id.btnUseTemplate).performClick()
        // Only one result is answered here: this picker is followed by no crop screen.
        val picker = shadowOf(AppRun.activity).nextStartedActivityForResult
        shadowOf(AppRun.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
    }

    /** The colour of the mark the server puts along the bottom of a changed image. */
    private fun Bitmap.mark() = getPixel(0, height - 1)

    @Test
    fun pickedPhotoIsShownAndMaleAndFemaleComeFromTheServer() = StandInServer().start().use { server ->
        AppRun.online()
        val photo = GenderSupport.photo("face")
        pick(photo)
        assertTrue(AppRun.until { AppRun.screen == "drasaTroFragment" })
        val screen = AppRun.fragment as DrasaTroFragment
        val view = screen.requireView()
        val shownImage = view.findViewById<ImageView>(R.id.ivTemplate)
        // Comparing shown() with "$photo" or "$it" matches each view's content against the string
        // form of the photo URI or the result bitmap.
        assertTrue(AppRun.until { shown(view.findViewById(R.id.ivOriginal)) == "$photo" && shown(shownImage) == "$photo" })

        view.findViewById<View>(R.id.maleCard).performClick()
        // The longer wait allows for the round trip to the server.
        assertTrue(AppRun.until(60.0) { screen.maleBitmap?.let { shown(shownImage) == "$it" } == true })
        val male = screen.maleBitmap!!
        // The picked photo's face (its box and a 50 px margin, cut at the photo's edges) was sent.
        assertEquals(180 to 140, male.width to male.height)
        assertEquals(Color.rgb(0, 90, 255), male.mark())

        view.findViewById<View>(R.id.femaleCard).performClick()
        assertTrue(AppRun.until(60.0) { screen.femaleBitmap?.let { shown(shownImage) == "$it" } == true })
        assertEquals(Color.rgb(255, 0, 150), screen.femaleBitmap!!.mark())

        // Male again is shown from the first answer, without asking the server again.
        view.findViewById<View>(R.id.maleCard).performClick()
        assertTrue(AppRun.until { shown(shownImage) == "$male" })
        // Two POSTs, one per gender, prove that the second male tap reused maleBitmap rather than
        // asking again.
        assertEquals(2, server.requests.count { it == "POST /gender_change" })

        // The original card shows the picked photo again.
        view.findViewById<View>(R.id.originalCard).performClick()
        assertTrue(AppRun.until { shown(shownImage) == "$photo" })
    }

    @Test
    fun photoWithoutAFaceIsRefused() {
        pick(GenderSupport.photo("blank", face = false))
        // Waits until a dialog with a title exists, because the refusal only comes once face
        // detection has finished.
        assertTrue(AppRun.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTitle) != null })

        // The refused photo leaves the app on the home screen instead of opening the changer.
        assertEquals("drasaTroHomeFragment", AppRun.screen)
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle)
        assertEquals(AppRun.activity.getString(R.string.face_not_found), title.text)
    }

    @Test
    fun withoutInternetAGenderShowsNoInternet() {
        // Robolectric's network is not validated, so the app sees no internet.
        AppRun.start()
        check(AppRun.until { AppRun.screen == "languageFragment" })
        // Navigating straight to the changer with an imageUri argument skips the picker.
        AppRun.nav.navigate(R.id.drasaTroFragment, bundleOf("imageUri" to "${GenderSupport.photo("face")}"))
        AppRun.run(0.5)
        AppRun.activity.findViewById<View>(R.id.femaleCard).performClick()

        assertEquals(AppRun.activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        // The refused request leaves femaleBitmap unset.
        assertNull((AppRun.fragment as DrasaTroFragment).femaleBitmap)
    }
}

/*
 * Drives the preset-template face swap under Robolectric with native graphics, so the image that
 * comes back can be read pixel by pixel. openTemplate starts the app, opens the template list and
 * taps one template in a chosen category row. pick opens the photo sheet and feeds a photo through
 * two answered activity results, the gallery and then the crop screen. pickFaceAndSwap selects
 * that photo and taps a swap button. Every test runs inside a StandInServer whose recorded
 * requests it can inspect, and setUp prepares preferences, purchase state, image permission and
 * network before any test starts the app.
 */
package dalriro

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.imageprocessing.SelectPhotoBottomSheet
import app.ads3.AdHelper
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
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
import testutil.Creations
import testutil.Photos

/** Putting a face onto a preset template: template screen, sub-template screen, photo sheet, swap. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DalriRoTest {
    /**
     * A Mockito FirebaseAnalytics; the rewarded test verifies that an event with the ad_rw_ prefix
     * was logged through it.
     */
    private val analytics = mock(FirebaseAnalytics::class.java)

    @Before
    fun setUp() {
        AppRun.freshPreferences()
        // The processing dialog shows the picked photo file (ImageView.setImageURI).
        Creations.setUp()
        N3.a_2.a = analytics
        // Set before start, so the app sees a free user; the premium-template test relies on this
        // to reach a paywall.
        AppController.isPurchased = false
        // Granted before any photo is picked, so picking runs with image access already given.
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // A validated Wi-Fi network: the swap buttons need the app to see one.
        AppRun.online()
    }

    /** Starts the app, opens the template screen and taps template [index] of category [row]. */
    private fun openTemplate(row: Int = 0, index: Int = 0, settings: () -> Unit = {}) {
        AppRun.start()
        // The result of until is not checked here, so a language screen that never comes surfaces
        // later as a failed lookup.
        AppRun.until { AppRun.screen == "languageFragment" }
        // settings runs after startup and before the template screen opens, so flags it sets are
        // not overwritten by the app's own start and are in place when that screen reads them.
        settings()
        AppRun.nav.navigate(R.id.dalriRoFragment)
        AppRun.run(2.0)
        val rows = AppRun.activity.findViewById<RecyclerView>(R.id.rvTemplate)
        // Scrolling first makes the RecyclerView bind the row, so its view holder exists for the
        // !! lookup once layout has run.
        rows.scrollToPosition(row)
        AppRun.run(2.0)
        // Each category row holds its own list, rvCategory, and index chooses a template inside
        // it.
        val inner = rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.rvCategory)
        val template = inner.findViewHolderForAdapterPosition(index)!!.itemView
        // A tap counts once the template's picture has loaded.
        AppRun.until { template.findViewById<View>(R.id.ivTemplate).visibility == View.VISIBLE }
        // The tap is made only after the template's picture is visible, since before that it does
        // not count.
        template.performClick()
        AppRun.run(1.0)
    }

    /** "Use template", then the sheet's gallery and the crop screen hand [photo] back; the sheet. */
    private fun pick(photo: Uri): SelectPhotoBottomSheet {
        // The cast fails unless the template tap led to the sub-template screen.
        val screen = AppRun.fragment as SubTemplateFragment
        AppRun.activity.findViewById<View>(R.id.btnUseTemplate).performClick()
        AppRun.run(1.0)
        // The Use template click creates the sheet; !! fails if it did not.
        val sheet = screen.selectPhotoSheet!!
        sheet.requireView().findViewById<View>(R.id.btnPickPhoto).performClick()
        val activity = shadowOf(AppRun.activity)
        // The first answered intent is the gallery. Answering it with photo starts the crop
        // screen, whose intent is then answered with the same URI as UCrop's output, so the photo
        // passes through uncropped.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, photo))
        // Three seconds let the sheet finish checking the picked photo before the caller looks at
        // it.
        AppRun.run(3.0)
        return sheet
    }

    /** Picks a red face on grey, chooses it among the picked faces and taps swap. */
    private fun pickFaceAndSwap(button: Int = R.id.btnSwap) {
        // A red face on dark grey, so the swapped result can later be told apart from the template
        // by colour.
        val sheet = pick(Photos.face("face", Color.DKGRAY, Color.RED))
        val picked = sheet.requireView().findViewById<RecyclerView>(R.id.rvPickedPhotos)
        // Position 0 is the only picked photo; clicking it selects it as the face to swap.
        picked.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // button defaults to the plain swap button; the rewarded test passes adBtnSwap.
        sheet.requireView().findViewById<View>(button).performClick()
    }

    @Test
    fun builtInTemplateWithAPickedFaceReachesThePreviewWithTheServersImage() = StandInServer().start().use { server ->
        openTemplate()
        assertEquals("subTemplateFragment", AppRun.screen)
        pickFaceAndSwap()

        // Passing the screens list as the message prints the visited destinations if the preview
        // never comes.
        assertTrue(AppRun.screens.toString(), AppRun.until { AppRun.screen == "previewFragment" })
        // The last entry pairs the preview destination with its arguments, which say which flow
        // and category opened it.
        val args = AppRun.screens.last().second!!
        assertEquals("image_swap", args.getString("which"))
        // Row 0, template 0 is in the built-in Gladiators category, so the template comes from the
        // app rather than the server.
        assertEquals("Gladiators", args.getString("category_name"))
        assertTrue("POST /image_swap" in server.requests)
        // The server's image: the template's picture with the face in its middle.
        AppRun.run(1.0)
        val shown = (AppRun.activity.findViewById<ImageView>(R.id.ivPreview).drawable as BitmapDrawable).bitmap
        val middle = shown.getPixel(shown.width / 2, shown.height / 2)
        // A strong red with little green in the middle means the picked face reached the result;
        // the hex string in the message shows the colour actually found.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 60)
        // The corner at (2, 2) must differ from the middle, so a wholly red image would not pass.
        assertNotEquals(middle, shown.getPixel(2, 2))
    }

    @Test
    fun serverTemplateSwapsAfterTheRewardedAd() = StandInServer().start().use { server ->
        // Row 3 is the server's first category; remote config turns the rewarded swap on.
        openTemplate(row = 3) {
            // These AdHelper flags are set after startup so the app's own start does not reset
            // them.
            AdHelper.rewardedImageSwapEnabled = true
            AdHelper.showImageSwapInter = false
            AdHelper.rewardedStartSwapEnabled = true
        }
        // The thumbnail request proves that row 3 really holds templates from the server.
        assertTrue(server.requests.toString(), "GET /display_image/trending/101.png" in server.requests)
        // With the rewarded swap on, the swap goes through the ad button.
        pickFaceAndSwap(R.id.adBtnSwap)

        assertTrue(AppRun.screens.toString(), AppRun.until { AppRun.screen == "previewFragment" })
        assertEquals("Trending", AppRun.screens.last().second!!.getString("category_name"))
        verify(analytics, atLeastOnce()).logEvent(startsWith("ad_rw_"), any())
    }

    @Test
    fun premiumServerTemplateSendsAFreeUserToAPaywall() = StandInServer().start().use {
        // Row 3 is the server's first category; its third template is premium.
        openTemplate(row = 3, index = 2)

        // Any of the three paywall destinations passes.
        assertTrue(AppRun.screen, AppRun.screen in setOf("lifetimePremiumFragment", "premiumFragmentNew", "premiumFragment"))
    }

    @Test
    fun photoWithNoFaceIsRefused() = StandInServer().start().use {
        openTemplate()
        // Photos.blank has no face, so the sheet should show its message instead of accepting the
        // photo.
        val sheet = pick(Photos.blank("blank"))

        val message = sheet.lazyDeferred.value!!
        assertTrue(AppRun.until { message.isShowing })
        assertEquals(AppRun.activity.getString(R.string.face_not_found), message.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Both stay null: the faceless photo is neither listed among the picked photos nor
        // selected.
        assertNull(sheet.viewModel.pickedPhotos.value)
        assertNull(sheet.selectedImage)
    }

    @Test
    fun cancellingTheProcessingDialogStopsTheSwap() = StandInServer().start().use {
        openTemplate()
        val screen = AppRun.fragment as SubTemplateFragment
        pickFaceAndSwap()
        // The processing dialog the swap opened; it must be showing before the test cancels it.
        val processing = screen.pendingDialogTask!!
        assertTrue(processing.isShowing)

        // The close button raises a second dialog, the latest one, and its cancel_rel view is what
        // ends the swap here.
        processing.binding.closeButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_rel).performClick()
        AppRun.run(3.0)

        assertFalse(processing.isShowing)
        assertEquals("subTemplateFragment", AppRun.screen)
        // No toast means stopping the swap is not reported as an error.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun comingBackToTheTemplateShowsItsScreenAgain() = StandInServer().start().use {
        openTemplate()
        val screen = AppRun.fragment as SubTemplateFragment
        // Leaving for another screen and popping back rebuilds the sub-template screen's view,
        // which is the case under test.
        AppRun.nav.navigate(R.id.myCreationsFragment)
        AppRun.run(1.0)
        AppRun.nav.popBackStack()
        assertTrue(AppRun.until { AppRun.screen == "subTemplateFragment" })
        AppRun.run(1.0)

        val useTemplate = AppRun.activity.findViewById<View>(R.id.btnUseTemplate)
        assertNotNull(useTemplate)
        useTemplate.performClick()
        AppRun.run(1.0)
        // screen is the instance held from before navigating away, so a sheet on it shows the
        // rebuilt Use template button still reaches the same fragment.
        assertNotNull(screen.selectPhotoSheet)
    }

    @Test
    fun swapFinishedWhilePausedShowsItsPreviewOnResume() = StandInServer().start().use {
        openTemplate()
        val screen = AppRun.fragment as SubTemplateFragment
        pickFaceAndSwap()
        val processing = screen.pendingDialogTask!!
        // The screen is paused while the swap runs, and resumes once it is done.
        screen.parentFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.STARTED).commitNow()
        // The swap completes while paused but must not navigate, so the sub-template screen stays.
        assertTrue(AppRun.until { screen.viewModel.uiState.value.isSwapComplete })
        assertEquals("subTemplateFragment", AppRun.screen)
        // Lifting the cap resumes the fragment, which then acts on the swap it completed while
        // paused.
        screen.parentFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.RESUMED).commitNow()

        assertTrue(AppRun.screens.toString(), AppRun.until { AppRun.screen == "previewFragment" })
        assertFalse(processing.isShowing)
    }
}

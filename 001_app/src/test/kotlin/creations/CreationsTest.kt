/*
 * Drives the app under Robolectric to check the my-creations screen: the empty folder, the grid
 * after saving images, sharing an opened image to WhatsApp through the app's file provider, and
 * deleting only when the system allows it. Each test starts from fresh preferences and a started
 * app, saves images through Creations, and lets queued work run with AppRun.run between steps.
 */
package creations

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.brilaro.aifaceswap.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testutil.AppRun
import testutil.Creations
import testutil.FileImageDecoder
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FileImageDecoder::class])
class CreationsTest {
    @Before
    fun setUp() {
        AppRun.freshPreferences()
        Creations.setUp()
        AppRun.start()
        // Waits for the language screen so every test begins from the same first screen; on
        // failure, the message lists the screens visited.
        check(AppRun.until { AppRun.screen == "languageFragment" }) { AppRun.screens.toString() }
    }

    @Test
    fun emptyFolderShowsEmptyViewAndSavedImagesFillTheGrid() {
        Creations.open()
        assertEquals(View.VISIBLE, Creations.emptyView.visibility)
        assertEquals(View.GONE, Creations.grid.visibility)
        // Leaves the screen and later reopens it, so the grid is built again after the saves.
        AppRun.nav.navigateUp()
        AppRun.run(0.5)

        Creations.save(Color.RED)
        Creations.save(Color.BLUE)
        Creations.open()
        assertEquals(View.GONE, Creations.emptyView.visibility)
        assertEquals(2, Creations.grid.adapter!!.itemCount)
        // childCount checks that both items were really laid out, not just counted by the adapter.
        assertEquals(2, Creations.grid.childCount)
    }

    @Test
    fun openedCreationIsShared() {
        val file = Creations.save(Color.RED)
        Creations.open()
        Creations.grid.getChildAt(0).performClick()
        AppRun.run(1.0)
        assertEquals("fullScreenImageFragment", AppRun.screen)
        // The opened screen receives the saved file's path as its image_path argument.
        assertEquals(file.path, AppRun.screens.last().second!!.getString("image_path"))
        assertNotNull(AppRun.activity.findViewById<ImageView>(R.id.image_preview).drawable)

        AppRun.activity.findViewById<View>(R.id.whatsapp_view).performClick()
        val sent = shadowOf(AppRun.app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.`package`)
        @Suppress("DEPRECATION")
        val stream = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.brilaro.aifaceswap.provider", stream.authority)
        // Reading the shared URI back through the content resolver must give as many bytes as the
        // file holds, so the provider serves that same file.
        assertEquals(file.readBytes().size, AppRun.app.contentResolver.openInputStream(stream)!!.use { it.readBytes().size })
    }

    @Test
    fun deletingAsksTheSystemAndRemovesTheImageOnlyWhenAllowed() {
        val saved = listOf(Creations.save(Color.RED), Creations.save(Color.BLUE))
        Creations.open()
        Creations.grid.getChildAt(0).performClick()
        AppRun.run(1.0)
        // Which image the first child shows is not fixed, so the opened image is read from the
        // screen's arguments and the other one is the image that must be kept.
        val deleted = File(AppRun.screens.last().second!!.getString("image_path")!!)
        val kept = (saved - deleted).single()
        AppRun.activity.findViewById<View>(R.id.delete_view).performClick()
        AppRun.run(0.5)
        val request = shadowOf(AppRun.activity).lastIntentSenderRequest
        val confirm = shadowOf(AppRun.app).nextStartedActivity // the system's screen, asking for the image

        // Cancelling the system request leaves the file in place and stays on the image screen.
        AppRun.activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_CANCELED, null)
        AppRun.run(0.5)
        assertEquals("fullScreenImageFragment", AppRun.screen)
        assertTrue(deleted.exists())

        // Asked again, the user allows it: the system deletes the requested images and answers OK.
        AppRun.activity.findViewById<View>(R.id.delete_view).performClick()
        AppRun.run(0.5)
        AppRun.app.contentResolver.delete(confirm.clipData!!.getItemAt(0).uri, null, null)
        // The request code from the first request is answered again; only then does the screen
        // return to the grid, with one image left.
        AppRun.activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, null)
        AppRun.run(1.0)
        assertEquals("myCreationsFragment", AppRun.screen)
        assertFalse(deleted.exists())
        assertTrue(kept.exists())
        assertEquals(1, Creations.grid.adapter!!.itemCount)
    }
}

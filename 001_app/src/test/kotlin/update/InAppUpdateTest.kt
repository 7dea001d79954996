/*
 * Tests Home's update check under Robolectric, with AppUpdateManagerFactory mocked statically so
 * every manager the app creates is the test's one FakeAppUpdateManager. setUp clears preferences,
 * the session flag, the cached SdkPreferences and the notification-permission flag, and routes
 * N3.a_2.a to a mocked analytics so logged events can be verified. Each test sets the fake and the
 * d_2 switches, runs HomeVisit.start(), then checks the dialogs shown, the fake's flow state and
 * the events. tearDown closes the static mock and puts the d_2 switches back.
 */
package update

import android.view.View
import android.widget.CheckBox
import app.dialog.AppTransferDialog
import app.imageprocessing.PromptDialog
import app.ads3.AdHelper
import com.brilaro.aifaceswap.R
import com.bumptech.glide.d_2
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.eq
import org.mockito.MockedStatic
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.never
import org.mockito.Mockito.timeout
import org.mockito.Mockito.times
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.SdkPreferences
import session.SessionFlags
import testutil.AppRun
import testutil.HomeVisit

/**
 * Home's update check. Play's real update manager needs the Play Store; here Play's factory hands
 * out the library's own offline manager (FakeAppUpdateManager), which knows of no update until
 * told.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    /**
     * JUnit 4 builds a new test instance for each test, so every test verifies against its own
     * mock.
     */
    private val analytics = mock(FirebaseAnalytics::class.java)
    private lateinit var play: FakeAppUpdateManager
    private lateinit var factory: MockedStatic<AppUpdateManagerFactory>

    @Before
    fun setUp() {
        AppRun.freshPreferences()
        N3.a_2.a = analytics
        SessionFlags.updateAsked = false
        SdkPreferences.instance = null // it keeps the AD_SDK_PREFERENCES of an earlier test's app
        AdHelper.shouldAskNotificationPermission = false
        play = FakeAppUpdateManager(AppRun.app)
        // The static mock stays registered on this thread until closed; without the close in
        // tearDown, the next test's mockStatic call would fail.
        factory = mockStatic(AppUpdateManagerFactory::class.java)
        factory.`when`<AppUpdateManager> { AppUpdateManagerFactory.create(any()) }.thenReturn(play)
    }

    @After
    fun tearDown() {
        factory.close()
        // d_2's fields outlive the test, so every switch a test may set is restored here.
        d_2.flexibleUpdate = false
        d_2.updateDialogDesign = 0L
        d_2.transferEnabled = false
        d_2.transferLink = ""
    }

    /**
     * With timeout(2000), the verification passes once the event is logged within two seconds, not
     * only if it was already logged.
     */
    private fun logged(event: String) = verify(analytics, timeout(2000)).logEvent(eq(event), any())

    /**
     * Null both when no PromptDialog was shown and when more than one was.
     */
    private fun shownPrompt() = ShadowDialog.getShownDialogs().filterIsInstance<PromptDialog>().singleOrNull()

    @Test
    fun withNoUpdatePendingNothingIsShown() {
        HomeVisit.start()
        logged("IAU_no_update_available")
        assertEquals(null, shownPrompt())
        assertFalse(play.isImmediateFlowVisible || play.isConfirmationDialogVisible)
    }

    @Test
    fun aPendingUpdateStartsPlaysImmediateUpdate() {
        // The fake now reports an update to version code 2.
        play.setUpdateAvailable(2)
        HomeVisit.start()
        logged("IAU_show_google_dialog")
        assertTrue(play.isImmediateFlowVisible)
    }

    @Test
    fun aFlexibleUpdateIsInstalledOnceDownloaded() {
        play.setUpdateAvailable(2)
        d_2.flexibleUpdate = true
        HomeVisit.start()
        assertTrue(play.isConfirmationDialogVisible)

        // These calls drive the fake through acceptance, download start and completion, in the
        // order a flexible update needs.
        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()
        AppRun.run(0.5)
        assertTrue(play.isInstallSplashScreenVisible)
    }

    @Test
    fun dontAskAgainIsRememberedOnTheNextStart() {
        play.setUpdateAvailable(2)
        d_2.updateDialogDesign = 1L // the app's own dialog, design 1
        HomeVisit.start()
        val prompt = shownPrompt()!!
        prompt.findViewById<CheckBox>(R.id.cbDontAskAgain).isChecked = true
        prompt.findViewById<View>(R.id.btnLater).performClick()
        assertFalse(prompt.isShowing || play.isImmediateFlowVisible)
        // The "Later" click with the box checked stored false; the default true means a missing
        // key still counts as "ask again".
        assertFalse(AppRun.app.getSharedPreferences("AD_SDK_PREFERENCES", 0).getBoolean("ASK_APP_UPDATE_AGAIN", true))

        // Clearing the flag makes the second start behave as a new session.
        SessionFlags.updateAsked = false // a new session
        HomeVisit.start()
        logged("cannot_ask_update_user_select_never_ask")
        // One success across both starts shows that the second start stops before fetching the
        // update info.
        verify(analytics, times(1)).logEvent(eq("IAU_info_fetch_success"), any())
    }

    @Test
    fun aTypeOutsideTheFourTransferLayoutsShowsTheLoadingLayout() {
        AppRun.start()
        // 4 falls outside the four transfer layouts, so the progress bar's presence shows the
        // loading layout was used.
        val dialog = AppTransferDialog(AppRun.activity, false, 4)
        dialog.show()
        assertTrue(dialog.findViewById<View>(R.id.progressBar2) != null)
        dialog.dismiss()
    }

    @Test
    fun aTransferLinkShowsTheTransferDialogWhoseDownloadOpensTheNewApp() {
        d_2.transferEnabled = true
        d_2.transferLink = "https://play.google.com/store/apps/details?id=com.example.next"
        HomeVisit.start()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AppTransferDialog>().single()
        dialog.findViewById<View>(R.id.btnDownload).performClick()

        // The download button opens the transfer link and finishes Home.
        assertEquals(d_2.transferLink, shadowOf(AppRun.activity).nextStartedActivity.dataString)
        assertTrue(AppRun.activity.isFinishing)
        // An enabled transfer dialog takes the place of the update check, so no update info is
        // ever fetched.
        verify(analytics, never()).logEvent(eq("IAU_info_fetch_success"), any())
    }
}

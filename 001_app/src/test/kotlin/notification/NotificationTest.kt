/*
 * Runs the home screen under Robolectric and checks the notification switch, the saved preferences
 * and the topic subscription calls. Every test starts with fresh preferences and a static mock of
 * FirebaseMessaging.getInstance, whose topic calls succeed at once. Each test closes that mock
 * afterwards, because an open static mock on the thread would break the next test's mockStatic.
 */
package notification

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import app.ads3.AdHelper
import com.brilaro.aifaceswap.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.mockito.ArgumentMatchers.any
import org.mockito.MockedStatic
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.AppRun
import testutil.HomeVisit

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * Mocked so that topic subscriptions can be verified without any network traffic.
     */
    private val messaging = mock(FirebaseMessaging::class.java)
    private lateinit var messagingStatic: MockedStatic<FirebaseMessaging>

    @Before
    fun setUp() {
        AppRun.freshPreferences()
        // Firebase keeps its first app (and that test's files) for the whole run: topic requests
        // are checked at FirebaseMessaging itself.
        messagingStatic = mockStatic(FirebaseMessaging::class.java)
        messagingStatic.`when`<FirebaseMessaging> { FirebaseMessaging.getInstance() }.thenReturn(messaging)
        `when`(messaging.subscribeToTopic(any())).thenReturn(Tasks.forResult(null))
        `when`(messaging.unsubscribeFromTopic(any())).thenReturn(Tasks.forResult(null))
    }

    @After
    fun tearDown() = messagingStatic.close()

    /**
     * True only when the key is stored as true, because a missing key would return false under the
     * first default.
     */
    private fun saved(key: String) = AppRun.preference(false, key) && AppRun.preference(true, key)

    private val switch: CompoundButton get() = AppRun.activity.findViewById(R.id.notificationSwitch)

    @Test
    fun drawerSwitchSavesTheChoiceAndSubscribesThenUnsubscribes() {
        // The permission is granted before the screen starts, so the switch is expected to turn on
        // with no permission prompt.
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Turned off before, so the switch starts off.
        AppRun.setPreference(false, "ALLOW_NOTIFICATION")
        HomeVisit.start()

        HomeVisit.click(R.id.notificationSwitch)
        assertTrue(switch.isChecked)
        assertTrue(saved("ALLOW_NOTIFICATION") && saved("ALREADY_SUBSCRIBE_TOPIC"))
        verify(messaging).subscribeToTopic(AppRun.app.packageName)

        HomeVisit.click(R.id.notificationSwitch)
        // Read with a default of true, a false result here shows both keys were actually stored as
        // false and not just removed.
        assertFalse(AppRun.preference(true, "ALLOW_NOTIFICATION") || AppRun.preference(true, "ALREADY_SUBSCRIBE_TOPIC"))
        verify(messaging).unsubscribeFromTopic(AppRun.app.packageName)
    }

    @Test
    fun homeAsksForThePermissionAndAllowingTurnsNotificationsOn() {
        // This forces the home screen to show the permission prompt dialog.
        AdHelper.shouldAskNotificationPermission = true
        HomeVisit.start()

        val prompt = ShadowDialog.getShownDialogs().single { it.isShowing }
        prompt.findViewById<View>(R.id.btn_allow).performClick()
        val request = shadowOf(AppRun.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The permission is granted before the result is delivered, so the app's own permission
        // check agrees with the callback.
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppRun.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Lets the posted work after the result run before the switch is checked.
        AppRun.run(0.5)

        assertTrue(switch.isChecked)
        assertTrue(saved("ALLOW_NOTIFICATION") && saved("ALREADY_SUBSCRIBE_TOPIC"))
        verify(messaging).subscribeToTopic(AppRun.app.packageName)
    }

    @Test
    fun allowAfterTheRequestWasRefusedForGoodOpensTheAppSettings() {
        AdHelper.shouldAskNotificationPermission = true
        HomeVisit.start()

        ShadowDialog.getShownDialogs().single { it.isShowing }.findViewById<View>(R.id.btn_allow).performClick()
        val request = shadowOf(AppRun.activity).lastRequestedPermission
        // Refused for good, the system answers at once with no rationale left.
        AppRun.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        AppRun.run(0.5)

        assertFalse(switch.isChecked)
        // Drains every started intent until none is left, because the settings screen need not be
        // the most recent one.
        val started = generateSequence { shadowOf(AppRun.activity).nextStartedActivity }.map { it.action }.toList()
        assertTrue(Settings.ACTION_APPLICATION_DETAILS_SETTINGS in started)
    }

    @Test
    fun comingBackHomeTheDrawerSwitchShowsNotificationsOn() {
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        HomeVisit.start()
        // Leaves home and then pops back to it, so the switch is read from a home screen that has
        // been shown again.
        HomeVisit.click(R.id.btnLanguage)
        AppRun.nav.popBackStack(R.id.homeFragment, false)
        check(AppRun.until { AppRun.screen == "homeFragment" })
        AppRun.run(0.5)

        assertTrue(switch.isChecked)
    }
}

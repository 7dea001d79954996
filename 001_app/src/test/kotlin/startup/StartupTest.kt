package startup

import android.content.Intent
import com.brilaro.aifaceswap.ui.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.timeout
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import testutil.AppRun

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val analytics = mock(FirebaseAnalytics::class.java)

    @Before
    fun setUp() {
        AppRun.freshPreferences()
        N3.a_2.a = analytics
        AppRun.setPreference("home", "screen_selection")
    }

    @Test
    fun pushOpenAsNewUserResetsTheSavedScreen() {
        AppRun.start(intent = Intent(AppRun.app, MainActivity::class.java).putExtra("from", "fcm").putExtra("newUser", "true"))

        assertEquals("none", AppRun.preference("", "screen_selection"))
        verify(analytics, timeout(2000)).logEvent(eq("fcm_open_as_new_user"), any())
    }

    @Test
    fun normalOpenKeepsTheSavedScreenAndLeavesRoutingToTheSplash() {
        // "newUser" other than "true" is a normal open.
        AppRun.start(intent = Intent(AppRun.app, MainActivity::class.java).putExtra("from", "fcm").putExtra("newUser", "yes"))

        assertEquals("home", AppRun.preference("", "screen_selection"))
        verify(analytics, timeout(2000)).logEvent(eq("app_open_normal"), any())
        verify(analytics, never()).logEvent(eq("fcm_open_as_new_user"), any())
        // MainActivity acts only on Ready; the splash routes every start itself.
        assertEquals(StartupUiState.Loading, (AppRun.activity as MainActivity).viewModel.startupState.value)
    }
}

package review

import com.brilaro.aifaceswap.R
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.mock
import org.mockito.Mockito.timeout
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import prefs.SdkPreferences
import session.SessionFlags
import testutil.AppRun
import testutil.HomeVisit

@RunWith(RobolectricTestRunner::class)
class InAppReviewTest {
    private val analytics = mock(FirebaseAnalytics::class.java)

    @Before
    fun setUp() {
        AppRun.freshPreferences()
        N3.a_2.a = analytics
        SessionFlags.reviewRequested = false
        SdkPreferences.instance = null // it keeps the AD_SDK_PREFERENCES of an earlier test's app
    }

    @Test
    fun backOnHomeTheReviewIsAskedForAndRecorded() {
        HomeVisit.start()
        HomeVisit.click(R.id.rateItem)
        HomeVisit.click(R.id.btnSkip, 1.0) // home resumes a second time

        verify(analytics, timeout(2000)).logEvent(eq("IAR_submit_successful_by_user"), any())
        assertTrue(AppRun.app.getSharedPreferences("AD_SDK_PREFERENCES", 0).getBoolean("ASKED_FOR_REVIEW", false))
        assertTrue(SessionFlags.reviewRequested)
    }
}

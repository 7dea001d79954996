package rateus

import android.content.Intent
import android.widget.RatingBar
import com.brilaro.aifaceswap.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import testutil.HomeVisit

@RunWith(RobolectricTestRunner::class)
class RateUsTest {
    @Before
    fun setUp() = AppRun.freshPreferences()

    private fun rate(stars: Float): Intent {
        HomeVisit.click(R.id.rateItem)
        assertEquals("rateUsFragment", AppRun.screen)
        AppRun.activity.findViewById<RatingBar>(R.id.ratingBar).rating = stars
        HomeVisit.click(R.id.btnSubmit)
        assertEquals("homeFragment", AppRun.screen)
        return shadowOf(AppRun.activity).nextStartedActivity
    }

    @Test
    fun fiveStarsOpenTheStorePageAndFourTheFeedbackMail() {
        HomeVisit.start()
        assertEquals("market://details?id=${AppRun.app.packageName}", rate(5f).dataString)

        val mail = rate(4f).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf(AppRun.app.getString(R.string.feedback_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}

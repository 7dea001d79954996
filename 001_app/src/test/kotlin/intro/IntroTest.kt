/*
 * Drives the onboarding pager from a launch whose saved screen choice is "intro", then checks
 * where its buttons lead. startIntro relaunches the app, waits for introFragment and returns the
 * ViewPager2, and page() reaches the view of the page on show. The purchase and ad-load flags are
 * process-wide statics that a test sets, so tearDown puts them back to false before the next one.
 */
package intro

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads3.AdHelper
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppRun
import testutil.HomeVisit

@RunWith(RobolectricTestRunner::class)
class IntroTest {
    @Before
    fun setUp() = AppRun.freshPreferences()

    @After
    fun tearDown() {
        // These flags outlive the app run; a true left here would change where later tests' start
        // and skip buttons lead.
        AppController.isPurchased = false
        AdHelper.nativeLoaded = false
        AdHelper.splashLoaded = false
    }

    private fun startIntro(): ViewPager2 {
        // Value comes before key: screen_selection = "intro" is what sends the launch to
        // introFragment.
        AppRun.setPreference("intro", "screen_selection")
        AppRun.start()
        // The list of screens is the failure message, so a wrong turn shows the route taken.
        assertTrue(AppRun.screens.toString(), AppRun.until { AppRun.screen == "introFragment" })
        AppRun.run(1.0)
        return AppRun.activity.findViewById(R.id.viewPager)
    }

    /**
     * Child 0 of a ViewPager2 is its internal RecyclerView; the !! fails the test if the current
     * page has no bound holder yet.
     */
    private fun ViewPager2.page(): View =
        (getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentItem)!!.itemView

    @Test
    fun pagesWithTheFullScreenAdPageLeadToStartAndSkipLeaves() {
        val pager = startIntro()
        assertEquals(4, pager.adapter!!.itemCount)
        pager.page().findViewById<View>(R.id.nextButton).performClick()
        AppRun.run(1.0)

        // The second page is the native ad, shown full screen; its cross goes on.
        val adFrame = pager.page().findViewById<ViewGroup>(R.id.frameLayout)
        assertEquals(View.VISIBLE, adFrame.visibility)
        assertTrue(adFrame.getChildAt(0) is NativeAdView)
        // The cross moves on to page 2, so the next click after it lands on the last page, 3.
        pager.page().findViewById<View>(R.id.crossImg).performClick()
        AppRun.run(0.5)
        pager.page().findViewById<View>(R.id.nextButton).performClick()
        AppRun.run(0.5)
        assertEquals(3, pager.currentItem)
        assertEquals(AppRun.activity.getString(R.string.start),
            pager.page().findViewById<android.widget.TextView>(R.id.nextButton).text)

        // Set directly to reach page 2's skip button; with every flag false, skip leads to
        // premiumFragment, like Start in the table's last row.
        pager.currentItem = 2
        AppRun.run(0.5)
        pager.page().findViewById<View>(R.id.skipButton).performClick()
        AppRun.run(1.0)
        assertEquals("premiumFragment", AppRun.screen)
    }

    @Test
    fun startGoesHomeWhenPremiumElseToThePaywallTheFlagsChooseWhoseCloseGoesHomeForGood() {
        // (premium, AdHelper.nativeLoaded, AdHelper.splashLoaded) -> destination
        val cases = listOf(
            Triple(true, true, true) to "homeFragment",
            Triple(false, true, true) to "lifetimePremiumFragment",
            Triple(false, false, true) to "premiumFragmentNew",
            Triple(false, false, false) to "premiumFragment",
        )
        for ((flags, destination) in cases) {
            // Each case relaunches; the flags are set after the intro shows, so only their values
            // at the Start click can steer it.
            startIntro()
            AppController.isPurchased = flags.first
            AdHelper.nativeLoaded = flags.second
            AdHelper.splashLoaded = flags.third
            HomeVisit.click(R.id.btnStart)
            assertEquals(destination, AppRun.screen)
            when (destination) {
                "homeFragment" -> {}
                // Back does what the close does.
                "premiumFragmentNew" -> AppRun.activity.onBackPressedDispatcher.onBackPressed()
                else -> HomeVisit.click(R.id.close_btn)
            }
            AppRun.run(1.0)
            assertEquals("homeFragment", AppRun.screen)
            // Closing the paywall saves "home" as the screen choice, which the relaunch below
            // reads.
            assertEquals("home", AppRun.preference("", "screen_selection"))
        }
        // The next start goes the returning user's way.
        AppRun.start()
        assertTrue(AppRun.until { AppRun.screen == "languageFragment" })
        // The last navigation's arguments must carry is_from_old_user = true.
        assertTrue(AppRun.screens.last().second!!.getBoolean("is_from_old_user"))
    }
}

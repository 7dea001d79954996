/*
 * Runs the three paywall screens under Robolectric, with checks on the shown prices, plan
 * selection, back and close navigation, offline cached prices, purchases and restore. By default
 * the store charges nothing. PaidStore is placed into a screen's purchase holder whenever a test
 * needs a purchase that goes through. Purchase and ad flags are static fields on AppController and
 * AdHelper, so they are reset both before and after every test.
 */
package premium

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.util.DensityUtils
import app.ads3.AdHelper
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.lifetime_subscription.LifetimePremiumFragment
import com.brilaro.aifaceswap.ui.premium.PremiumFragment
import com.brilaro.aifaceswap.ui.premium.PremiumFragmentNew
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testutil.AppRun
import testutil.HomeVisit
import testutil.PaidStore
import testutil.Paywall

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @Before
    fun setUp() {
        AppRun.freshPreferences()
        AppRun.online()
        // The static flags outlive a test, so they are cleared here as well in case an earlier
        // test left them set.
        tearDown()
    }

    @After
    fun tearDown() {
        AppController.isPurchased = false
        AppController.isWeeklyPurchased = false
        AppController.isMonthlyPurchased = false
        AppController.isYearlyPurchased = false
        AppController.isLifetimePurchased = false
        AppController.purchasesRestored = false
        AdHelper.nativeLoaded = false
        AdHelper.splashLoaded = false
    }

    private fun text(id: Int) = AppRun.activity.findViewById<TextView>(id).text.toString()

    /**
     * Presses back through the dispatcher and then lets the navigation settle for the given time.
     */
    private fun back(seconds: Double = 1.0) {
        AppRun.activity.onBackPressedDispatcher.onBackPressed()
        AppRun.run(seconds)
    }

    /**
     * The failure message is the key itself, so a failing assert names the preference that was
     * saved.
     */
    private fun assertUnpaid(vararg keys: String) {
        assertFalse(AppController.isPurchased)
        for (key in keys) assertFalse(key, AppRun.preference(false, key))
    }

    @Test
    fun premiumScreenShowsThePricesTakesAPlanBuysUnpaidAndBackOrCloseReturnHome() {
        Paywall.home()
        assertEquals("premiumFragment", Paywall.open())
        assertTrue(AppRun.until { text(R.id.weeklyPrice) == "$4.99" })
        assertEquals(listOf("$9.99", "$29.99"), listOf(text(R.id.monthlyPrice), text(R.id.yearlyPrice)))
        // The shown yearly price must also be cached in preferences for later use while offline.
        assertEquals("$29.99", AppRun.preference("", "yearly_price"))

        HomeVisit.click(R.id.yearlyView)
        assertEquals("galberio_yearly_plan", (AppRun.fragment as PremiumFragment).selectedPlan)
        // Without a paying store the purchase must leave the screen open and save none of the
        // purchase keys.
        HomeVisit.click(R.id.premium_btn, 1.0)
        assertEquals("premiumFragment", AppRun.screen)
        assertUnpaid("galberio_yearly_plan", "premium_purchase")

        back()
        assertEquals("homeFragment", AppRun.screen)
        Paywall.open()
        HomeVisit.click(R.id.close_btn)
        assertEquals("homeFragment", AppRun.screen)
    }

    @Test
    fun newPaywallPagesThePlansAndReviewsBuysUnpaidAndBackOrCloseReturnHome() {
        Paywall.home()
        assertEquals("premiumFragmentNew", Paywall.open(new = true))
        val pager = AppRun.activity.findViewById<ViewPager2>(R.id.viewPager)
        assertTrue(AppRun.until { pager.adapter!!.itemCount == 3 })
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("$4.99", page.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals(5, AppRun.activity.findViewById<RecyclerView>(R.id.rvReviews).adapter!!.itemCount)

        HomeVisit.click(R.id.premium_btn, 1.0)
        assertEquals("premiumFragmentNew", AppRun.screen)
        assertUnpaid("galberio_monthly_plan", "premium_purchase")

        back()
        assertEquals("homeFragment", AppRun.screen)
        Paywall.open(new = true)
        HomeVisit.click(R.id.close_btn)
        assertEquals("homeFragment", AppRun.screen)
    }

    @Test
    fun lifetimePaywallShowsItsPriceBuysUnpaidAndBackOrCloseReturnHome() {
        Paywall.home()
        // Runs the same flow twice, leaving by back the first time and by the close button the
        // second time.
        for (exit in listOf({ back() }, { HomeVisit.click(R.id.close_btn) })) {
            assertEquals("lifetimePremiumFragment", Paywall.open(lifetime = true))
            // The lifetime price is shown with a trailing space, so the text is compared exactly.
            assertEquals("$19.99 ", text(R.id.life_time_price))
            HomeVisit.click(R.id.premium_btn, 1.0)
            assertUnpaid("aiface_1", "premium_purchase")
            exit()
            assertEquals("homeFragment", AppRun.screen)
        }
        assertEquals("$19.99 ", AppRun.preference("", "lifetime_price"))
    }

    @Test
    fun offlineThePaywallsShowTheCachedPricesAndSellNothing() {
        mapOf("weekly_price" to "1 w", "monthly_price" to "2 m", "yearly_price" to "3 y", "lifetime_price" to "4 l")
            .forEach { (key, price) -> AppRun.setPreference(price, key) }
        Paywall.home()
        Paywall.offline()
        Paywall.open()
        assertEquals(listOf("1 w", "2 m", "3 y"), listOf(text(R.id.weeklyPrice), text(R.id.monthlyPrice), text(R.id.yearlyPrice)))
        // Offline no purchase starts, even from a store that would take the money.
        PaidStore.into((AppRun.fragment as PremiumFragment).purchaseHelper!!)
        HomeVisit.click(R.id.premium_btn, 1.0)
        assertUnpaid("galberio_monthly_plan")
        back()
        Paywall.open(lifetime = true)
        assertEquals("4 l", text(R.id.life_time_price))
    }

    @Test
    fun aPaidPurchaseOnEachPaywallSetsTheFlagsAndKeysAndAdsStop() {
        Paywall.home()
        Paywall.open()
        // Waits for the prices to load, so the weekly plan can be chosen.
        AppRun.until { text(R.id.weeklyPrice).isNotEmpty() }
        HomeVisit.click(R.id.weeklyView)
        PaidStore.into((AppRun.fragment as PremiumFragment).purchaseHelper!!)
        HomeVisit.click(R.id.premium_btn, 2.0)
        // Only the weekly flag must be set. The monthly flag stays false until the second
        // paywall's purchase below.
        assertTrue(AppController.isPurchased && AppController.isWeeklyPurchased && !AppController.isMonthlyPurchased)
        assertTrue(AppRun.preference(false, "galberio_weekly_plan"))

        back()
        Paywall.open(new = true)
        AppRun.run(1.0)
        // The new paywall buys through its plans adapter and not through a purchase helper.
        PaidStore.into((AppRun.fragment as PremiumFragmentNew).plansAdapter)
        HomeVisit.click(R.id.premium_btn, 2.0)
        assertTrue(AppController.isMonthlyPurchased && AppRun.preference(false, "galberio_monthly_plan"))

        back()
        Paywall.open(lifetime = true)
        AppRun.run(1.0)
        PaidStore.into((AppRun.fragment as LifetimePremiumFragment).adapter!!)
        HomeVisit.click(R.id.premium_btn, 2.0)
        assertTrue(AppController.isLifetimePurchased)
        assertTrue(AppRun.preference(false, "aiface_1") && AppRun.preference(false, "premium_purchase"))

        // Home for a premium user: no premium button, no native ad (capping on, as by default).
        Paywall.home()
        // With a purchase made, the home screen must hide the premium button and the native ad
        // container.
        assertEquals(View.GONE, AppRun.activity.findViewById<View>(R.id.btnPro).visibility)
        assertEquals(View.GONE, AppRun.activity.findViewById<View>(R.id.frameLayout).visibility)
    }

    @Test
    fun restoreWithNothingOwnedSaysSoAndLeavesTheUserFree() {
        Paywall.home()
        // Nothing is owned, so the restore must report that and change no purchase or restore
        // flag.
        HomeVisit.click(R.id.restoreItem, 1.0)
        val dialog = ShadowDialog.getLatestDialog()
        val message = dialog.findViewById<TextView>(R.id.tvMessage).text.toString()
        assertEquals(AppRun.activity.getString(R.string.you_don_t_have_any_purchase_available), message)
        dialog.findViewById<View>(R.id.btn_allow).performClick()
        AppRun.run(0.5)
        assertFalse(dialog.isShowing)
        assertFalse(AppController.isPurchased || AppController.purchasesRestored || DensityUtils.restoreFlag)
    }
}

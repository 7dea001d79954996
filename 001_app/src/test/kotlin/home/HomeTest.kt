/*
 * Tests the home screen under Robolectric: its feature buttons, drawer entries and links, its
 * native and banner ads, and template categories taken from StandInServer, from the cache and from
 * the built-in list. setUp resets preferences, reports a network and clears AdHelper's native,
 * splash and home-banner flags before each test. The helpers read a RecyclerView's ListAdapter
 * items, fetch a view inside a bound row and pop back to home, waiting until home shows.
 */
package home

import android.Manifest
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdHelper
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.android.gms.ads.AdView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import testutil.AppRun
import testutil.HomeVisit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() {
        AppRun.freshPreferences()
        AppRun.online()
        AdHelper.nativeLoaded = false
        AdHelper.splashLoaded = false
        AdHelper.adaptiveBannerHomeEnabled = false
    }

    /** The home categories shown, by name. */
    private fun categories(): List<String> = list(R.id.rvTemplate).map { (it as TemplateCategory).category }

    /**
     * Gives an empty list when the view or its adapter is absent, so until can keep polling before
     * home is built.
     */
    private fun list(id: Int) = (AppRun.activity.findViewById<RecyclerView>(id)?.adapter as ListAdapter<*, *>?)?.currentList.orEmpty()

    /** The view [id] inside row [row] of the list [listId]. */
    private fun rowView(listId: Int, row: Int, id: Int? = null): View {
        val list = AppRun.activity.findViewById<RecyclerView>(listId)
        // !! fails when the row has no bound view holder, for example when it is off screen.
        val item = list.findViewHolderForAdapterPosition(row)!!.itemView
        return if (id == null) item else item.findViewById(id)
    }

    private fun backHome() {
        // With inclusive false, home stays and every screen above it is popped.
        AppRun.nav.popBackStack(R.id.homeFragment, false)
        check(AppRun.until { AppRun.screen == "homeFragment" })
        AppRun.run(0.5)
    }

    @Test
    fun eachFeatureButtonOpensItsFeature() {
        HomeVisit.start()
        val buttons = listOf(
            R.id.btnTryNow to "galbeRioFragment", R.id.btnDalriRo to "dalriRoFragment",
            R.id.btnIxbeNo to "ixbeNoFragment", R.id.btnDrasaTro to "drasaTroHomeFragment",
            R.id.btnLanguage to "languageFragment", R.id.btnPro to "premiumFragment",
        )
        for ((button, screen) in buttons) {
            HomeVisit.click(button)
            // The destination name is the message, so a failure names the feature that did not
            // open.
            assertTrue(screen, AppRun.until { AppRun.screen == screen })
            backHome()
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h760dp")
    fun homeShowsItsNativeAdAndTheBannerWhereTheRemoteFlagAllowsIt() {
        HomeVisit.start()
        val native = AppRun.activity.findViewById<ViewGroup>(R.id.frameLayout)
        // Polling for a non-empty headline waits for the native ad to load and bind.
        assertTrue(AppRun.until { native.findViewById<TextView>(R.id.ad_headline)?.text?.isNotEmpty() == true })
        // Empty because setUp turned the banner flag off.
        assertEquals(0, AppRun.activity.findViewById<ViewGroup>(R.id.frameLayoutBanner).childCount)
        // With the banner flag on, home shows a banner when next shown.
        AdHelper.adaptiveBannerHomeEnabled = true
        // Leaving home and coming back rebuilds it, so the new flag is read.
        HomeVisit.click(R.id.btnLanguage)
        backHome()
        val banner = AppRun.activity.findViewById<ViewGroup>(R.id.frameLayoutBanner)
        assertTrue(AppRun.until { banner.childCount == 1 && banner.getChildAt(0) is AdView })
    }

    @Test
    fun drawerItemsReachTheirScreensAndLinks() {
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // An activity in the app's own package is registered for ACTION_SEND with text/plain, so
        // send intents from the drawer resolve.
        val mail = ComponentName(AppRun.app.packageName, "mail.Send")
        shadowOf(AppRun.app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(AppRun.app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        HomeVisit.start()
        assertEquals("Terms & conditions", "${AppRun.activity.findViewById<TextView>(R.id.termsText).text}")
        // Opens the drawer, taps item and returns the next activity the app started, or null if
        // none.
        fun open(item: Int): Intent? {
            HomeVisit.click(R.id.btnDrawer)
            HomeVisit.click(item)
            return shadowOf(AppRun.app).nextStartedActivity
        }
        val screens = listOf(
            R.id.languageItem to "languageFragment", R.id.premiumItem to "premiumFragment",
            R.id.rateItem to "rateUsFragment", R.id.feedbackItem to "myCreationsFragment",
        )
        for ((item, screen) in screens) {
            open(item)
            assertTrue(screen, AppRun.until { AppRun.screen == screen })
            backHome()
        }
        val links = listOf(R.id.privacyItem to R.string.privacy_url, R.id.moreAppsItem to R.string.more_apps_url, R.id.termsText to R.string.terms_url)
        // Each link item must start an activity whose data is its URL string.
        for ((item, url) in links) assertEquals(AppRun.app.getString(url), open(item)?.dataString)
        val chooser = open(R.id.shareItem)!!
        // Share starts a chooser that wraps an ACTION_SEND intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))?.action)
        // Restoring with nothing bought says so.
        open(R.id.restoreItem)
        assertTrue(AppRun.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text ==
            AppRun.app.getString(R.string.you_don_t_have_any_purchase_available) })
    }

    @Test
    fun serverCategoriesOpenTheirTemplatesAndPremiumOnesAreGated() = StandInServer().start().use {
        HomeVisit.start()
        // The server answers with these two categories.
        assertTrue(AppRun.until { categories() == listOf("Trending", "Superheroes") })
        // A free template on home opens the sub-template screen, once its thumbnail has come.
        val first = { (rowView(R.id.rvTemplate, 0, R.id.rvCategory) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView }
        assertTrue(AppRun.until { first().findViewById<View>(R.id.ivTemplate).isVisible })
        first().performClick()
        assertTrue(AppRun.screens.toString(), AppRun.until(30.0) { AppRun.screen == "subTemplateFragment" })
        assertEquals("Trending", AppRun.screens.last().second?.getString("category_name"))
        backHome()
        // See more lists the category's templates; a premium one asks a free user to buy.
        rowView(R.id.rvTemplate, 0, R.id.btnSeeMore).performClick()
        assertTrue(AppRun.screens.toString(), AppRun.until { AppRun.screen == "templateFragment" })
        // The category's three templates, by id.
        assertTrue(AppRun.until { list(R.id.rvTemplates).map { (it as Template).id } == listOf(101, 102, 103) })
        // Taps count once the thumbnail has come from the server.
        assertTrue(AppRun.until(30.0) { rowView(R.id.rvTemplates, 2, R.id.ivTemplate).isVisible })
        // Position 2, template 103, is premium.
        rowView(R.id.rvTemplates, 2).performClick()
        assertTrue(AppRun.screens.toString(), AppRun.until { AppRun.screen == "premiumFragment" })
    }

    @Test
    fun withTheServerDownTheCachedCategoriesShow() {
        StandInServer().start().use {
            HomeVisit.start()
            // check rather than assert: this first pass only fills the cache.
            check(AppRun.until { categories() == listOf("Trending", "Superheroes") })
        }
        // A new home with a new view model asks again, with the server down.
        AppRun.activity.viewModelStore.clear()
        AppRun.nav.navigate(R.id.homeFragment)
        // The same names now come from the cache saved in the first pass.
        assertTrue(AppRun.until { categories() == listOf("Trending", "Superheroes") })
    }

    @Test
    fun withTheServerFailingAndNoCacheTheBuiltInCategoriesShow() = StandInServer().start().use { server ->
        server.failingPaths += "/templates"
        HomeVisit.start()
        assertTrue(AppRun.until { categories() == listOf("Gladiators", "Gym", "Hairstyle") })
    }

    @Test
    fun comingBackHomeKeepsOneDrawer() {
        HomeVisit.start()
        val drawer = AppRun.activity.findViewById<ViewGroup>(R.id.navigationView)
        val views = drawer.childCount
        HomeVisit.click(R.id.btnLanguage)
        backHome()
        // An unchanged child count shows that coming back did not add a second set of drawer
        // views.
        assertEquals(views, AppRun.activity.findViewById<ViewGroup>(R.id.navigationView).childCount)
    }
}

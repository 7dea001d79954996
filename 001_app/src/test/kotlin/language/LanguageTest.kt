/*
 * Checks the language screen on a first launch, which goes on to the intro, and for a returning
 * user, which goes home, plus its reopening from the drawer. The back icon tells the entries
 * apart: hidden on launch, shown from the drawer. Chosen tags are checked both in preferences and
 * in AppCompatDelegate's application locales.
 */
package language

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.brilaro.aifaceswap.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppRun
import testutil.HomeVisit

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Before
    fun setUp() = AppRun.freshPreferences()

    private fun firstStartToLanguage() {
        AppRun.start()
        assertTrue(AppRun.screens.toString(), AppRun.until { AppRun.screen == "languageFragment" })
        AppRun.run(0.5)
        // On launch there is nothing to go back to, so the back icon stays hidden.
        assertEquals(View.INVISIBLE, AppRun.activity.findViewById<View>(R.id.icBack).visibility)
    }

    @Test
    fun firstStartSavesAndAppliesTheChosenLanguageThenShowsIntro() {
        firstStartToLanguage()
        val list = AppRun.activity.findViewById<RecyclerView>(R.id.rvLanguage)
        assertEquals(15, list.adapter!!.itemCount)
        // Position 1 is Spanish; after Done, the saved tag and the app locale both read "es".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Spanish
        HomeVisit.click(R.id.btnDone, 1.0)

        assertEquals("introFragment", AppRun.screen)
        assertEquals("es", AppRun.preference("", "selected_language"))
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("intro", AppRun.preference("", "screen_selection"))
    }

    @Test
    fun doneBeforeAnyChoiceAppliesEnglishWithoutSavingIt() {
        firstStartToLanguage()
        HomeVisit.click(R.id.btnDone, 1.0)

        assertEquals("introFragment", AppRun.screen)
        // Read with default "none": getting "none" back means nothing was stored, even though
        // English is applied.
        assertEquals("none", AppRun.preference("none", "selected_language"))
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("intro", AppRun.preference("", "screen_selection"))
    }

    @Test
    fun anOldUserGoesHomeAndFromTheDrawerDoneGoesBack() {
        // "home" marks a returning user; the launch still passes the language screen first.
        AppRun.setPreference("home", "screen_selection")
        AppRun.start()
        assertTrue(AppRun.until { AppRun.screen == "languageFragment" })
        assertEquals(View.INVISIBLE, AppRun.activity.findViewById<View>(R.id.icBack).visibility)
        HomeVisit.click(R.id.btnDone)
        assertEquals("homeFragment", AppRun.screen)

        HomeVisit.click(R.id.languageItem)
        assertEquals("languageFragment", AppRun.screen)
        assertEquals(View.VISIBLE, AppRun.activity.findViewById<View>(R.id.icBack).visibility)

        HomeVisit.click(R.id.btnDone)
        assertEquals("homeFragment", AppRun.screen)
        // Done from the drawer pops back to the existing home rather than pushing another, so the
        // stack holds one language entry and one home; the nav_graph root entry is filtered out.
        assertEquals(listOf(R.id.splashFragment, R.id.languageFragment, R.id.homeFragment),
            AppRun.nav.currentBackStack.value.map { it.destination.id }.filter { it != R.id.nav_graph })
    }
}

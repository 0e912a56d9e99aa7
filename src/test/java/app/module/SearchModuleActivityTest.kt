/*
 * Checks how SearchModuleActivity hands a choice back to its caller: it finishes with result code
 * 111 and puts the chosen absolute URL in the url extra. A search submit builds the search URL
 * with the query encoded, and a menu click returns the clicked link unless it is the site's search
 * path.
 */
package app.module

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.renvitro.RenviTroCreator
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchConfig

@RunWith(RobolectricTestRunner::class)
class SearchModuleActivityTest {
    private val site get() = RenviTroCreator.getBaseUrl!!.invoke()!!.removeSuffix("/") + "/"

    @Before fun setUp() = RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })

    private fun start() = Robolectric.buildActivity(SearchModuleActivity::class.java).setup().get()

    @Test fun searchSubmitReturnsTheSearchUrlWith111() {
        val activity = start()
        // A freshly started screen keeps the menu drawer locked open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, activity.drawerLayout.getDrawerLockMode(activity.menuList))
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.menuList))
        val listener = SearchQueryListener(activity, SearchConfig("${site}find", "q", "Search"))
        // An empty query is not handled, so the listener returns false and the screen stays open.
        assertFalse(listener.onQueryTextSubmit(""))
        assertFalse(activity.isFinishing)

        assertTrue(listener.onQueryTextSubmit("a b"))
        assertTrue(activity.isFinishing)
        assertEquals(111, shadowOf(activity).resultCode)
        // The space in the query is encoded as %20, not as a plus sign.
        assertEquals(RenviTroCreator.create("${site}find?q=a%20b")!!.getAbsoluteUrl(), shadowOf(activity).resultIntent.getStringExtra("url"))
    }

    @Test fun menuClickReturnsTheItemUnlessItIsThisScreen() {
        val activity = start()
        activity.menuClick(View(activity).apply { tag = "${site}search" })
        assertFalse(activity.isFinishing)

        activity.menuClick(View(activity).apply { tag = "${site}news" })
        assertEquals(111, shadowOf(activity).resultCode)
        assertEquals(RenviTroCreator.create("${site}news")!!.getAbsoluteUrl(), shadowOf(activity).resultIntent.getStringExtra("url"))
    }
}

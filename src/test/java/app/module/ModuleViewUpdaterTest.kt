/*
 * Applies ModuleViewUpdater to a SearchModuleActivity and checks the drawer it builds: the
 * toolbar, a menu list with a search header, link rows and a footer, and the drawer lock. A menu
 * with links, a search config and a footer shows all of them, and a second run adds no second
 * header or footer. An empty menu hides the toolbar, search and footer. The footer's kind follows
 * MenuFooter: HTML alone becomes a WebView sized in density-scaled pixels, and text without a link
 * becomes plain, unclickable text in the menu colour.
 */
package app.module

import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.api.MenuFooter
import app.api.MenuLink
import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi
import com.squareup.picasso.PicassoProvider
import edu.tarleton.m.R
import navmenu.NavMenuData
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import search.SearchConfig
import ui.NavMenuStyle

@RunWith(RobolectricTestRunner::class)
class ModuleViewUpdaterTest {
    private val site get() = RenviTroCreator.getBaseUrl!!.invoke()!!.removeSuffix("/") + "/"

    @Before fun setUp() {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        // Registers Picasso's provider so image loads made while the updater runs have a context.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * Each link's URL is the site address plus its label, so a row can be identified by its tag.
     */
    private fun menu(vararg labels: String) = NavMenuData(labels.map { MenuLink("$site$it", it, null, null, null, null, null) }, "Open menu", RenviTroCreator.create("${site}icon.png"))

    @Test fun drawsTheMenuWithSearchAndLinkFooterOnEachRun() {
        val activity = Robolectric.buildActivity(SearchModuleActivity::class.java).setup().get()
        // The drawer is locked closed first, so the unlocked mode asserted later must come from
        // the updater.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val style = NavMenuStyle.getCurrent()
        val footer = MenuFooter(null, "Visit <b>site</b>", "${site}home", null)
        repeat(2) { ModuleViewUpdater(activity, menu("News", "Events"), SearchConfig("${site}find", "q", "Search"), style, SpannableStringBuilder("Search"), footer).run() }

        assertEquals(View.VISIBLE, activity.toolbar.visibility)
        assertEquals("Open menu", activity.toolbar.navigationContentDescription)
        assertEquals(1, activity.menuList.headerViewsCount)
        assertEquals("Search", activity.searchView.queryHint.toString())
        assertEquals(1, activity.menuList.footerViewsCount)
        // Four rows: the search header, News at position 1, Events at position 2 and the footer,
        // since the adapter count includes header and footer views.
        assertEquals(4, activity.menuList.adapter.count)
        assertEquals("${site}Events", activity.menuList.adapter.getView(2, null, activity.menuList).tag)
        val text = activity.footerView as TextView
        assertEquals("Visit site", text.text.toString())
        assertEquals(style.textColor, text.currentTextColor)
        assertEquals(RenviTroCreator.create("${site}home")!!.getAbsoluteUrl(), (text.tag as RenviTroApi).getAbsoluteUrl())
        text.performClick()
        // Clicking the footer opens its link in the content frame, whose fragment is tagged with
        // the external URL.
        assertEquals(RenviTroCreator.create("${site}home")!!.getExternalUrl(), activity.supportFragmentManager.findFragmentById(R.id.content_frame)!!.tag)
        assertTrue(activity.drawerToggle.isDrawerIndicatorEnabled)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(activity.menuList))

        ModuleViewUpdater(activity, NavMenuData(emptyList(), "Open menu", null), null, style, SpannableStringBuilder(), null).run()
        assertEquals(View.GONE, activity.toolbar.visibility)
        assertEquals(View.GONE, activity.searchView.visibility)
        assertEquals(View.GONE, activity.footerView.visibility)
    }

    @Test fun htmlOnlyFooterIsAWebViewOfItsHeight() {
        val activity = Robolectric.buildActivity(SearchModuleActivity::class.java).setup().get()
        ModuleViewUpdater(activity, menu("News"), null, NavMenuStyle.getCurrent(), SpannableStringBuilder(), MenuFooter("<p>Hi</p>", null, null, 50)).run()
        val web = activity.footerView as WebView
        // The footer height of 50 is density-independent: the expected pixels are 50 times the
        // display density, truncated to an integer.
        assertEquals((activity.resources.displayMetrics.density * 50).toInt(), web.layoutParams.height)
        assertNull(activity.searchView)
    }

    @Test fun textFooterWithoutALinkIsPlainTextInTheMenuColour() {
        val activity = Robolectric.buildActivity(SearchModuleActivity::class.java).setup().get()
        ModuleViewUpdater(activity, menu("News"), null, NavMenuStyle.getCurrent(), SpannableStringBuilder(), MenuFooter(null, "About", null, null)).run()
        val text = activity.footerView as TextView
        assertEquals(NavMenuStyle.getCurrent().textColor, text.currentTextColor)
        assertFalse(text.isClickable)
    }
}

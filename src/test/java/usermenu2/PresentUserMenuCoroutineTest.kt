/*
 * Builds a user-menu popup from a two-section response with a footer, then checks its rows and
 * what tapping them does. show sets up URL creation and gives a bare activity a view with the
 * anchor id, which the presenter finds through the host. It then launches the presenter on the
 * main dispatcher. Idling the main looper lets that coroutine run and show the popup, which is
 * read back as Robolectric's latest popup. Link taps go through a real UserMenuLinkRouter, and
 * both the routed requests and the last callback's values land in opened for the assertions.
 */
package usermenu2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.api.MenuFooter
import app.api.MenuLink
import app.api.MenuSection
import app.api.UserMenuApiResponse
import app.content.ContentRequest
import app.renvitro.RenviTroCreator
import app.resources.ResourceProvider
import app.tordelor.data.ContentParams
import app.velriren.RenviTroApi
import edu.tarleton.m.R
import host.AnchorHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PresentUserMenuCoroutineTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity, opened list
     * and popup.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val opened = mutableListOf<Any?>()
    private lateinit var popup: PopupWindow

    private fun link(label: String, path: String) =
        MenuLink("https://site.example.edu/$path", label, "$label page", null, null, null, "https://site.example.edu/$path")

    /** Presents a user menu of two sections with a footer; returns its rows. */
    private fun show(): List<View> {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        activity.setContentView(View(activity).apply { id = R.id.anchor })
        val router = UserMenuLinkRouter({}, {}, {})
        val host = object : AnchorHost { override fun <T : View> findViewById(id: Int): T? = activity.findViewById(id) }
        // The link handler routes each link through the router and appends the resulting request
        // to opened; the last callback also appends to opened, and the footer test shows that it
        // receives the footer's URL object.
        val params = UserMenuPresenterParams(CoroutineScope(Dispatchers.Main), ResourceProvider(activity), { host },
            { router.routeLink(it) { request -> opened += request } }, { null }, { opened += it })
        val menu = UserMenuApiResponse("Me", null, listOf(
            MenuSection("Account", listOf(link("Profile", "profile"))),
            MenuSection("Help &amp; news", listOf(link("Help", "help"), link("News", "news")))), null, null)
        val footer = MenuFooter(null, "Tarleton", "https://site.example.edu/home", null)
        params.scope.launch { PresentUserMenuCoroutine(params, footer, menu).present() }
        shadowOf(Looper.getMainLooper()).idle()
        popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("Me", popup.contentView.findViewById<TextView>(R.id.user_menu_title)!!.text)
        val items = popup.contentView.findViewById<ViewGroup>(R.id.user_menu_items)!!
        return (0 until items.childCount).map { items.getChildAt(it) }
    }

    /**
     * A link row's text is in its link_label child, and a row without one is read as a TextView
     * itself, as heading, close and footer rows are.
     */
    private fun View.text() = ((findViewById(R.id.link_label) ?: this) as TextView).text.toString()

    @Test
    fun showsHeadingsLinksCloseRowAndFooter() {
        // Rows come in this order: each section heading followed by its links, then a Close row,
        // then the footer's text.
        assertEquals(listOf("Account", "Profile", "Help & news", "Help", "News", "Close", "Tarleton"), show().map { it.text() })
    }

    @Test
    fun linkTapClosesTheMenuAndRoutesTheLink() {
        // Index 3 is the Help link, because the headings take indices 0 and 2.
        show()[3].performClick()
        assertFalse(popup.isShowing)
        // The routed page is the link's URL followed by a query string, hence the startsWith check
        // up to the "?".
        assertTrue(((opened.single() as ContentRequest).request as ContentParams).page.startsWith("https://site.example.edu/help?"))
    }

    @Test
    fun closeRowClosesTheMenuAndFooterOpensTheSite() {
        // Index 5 is the Close row; it dismisses the popup without routing anything.
        show()[5].performClick()
        assertFalse(popup.isShowing)
        assertTrue(opened.isEmpty())
        // show runs again to get a popup that is showing; index 6 is the footer, and tapping it
        // hands a URL object for the home page to the last callback.
        show()[6].performClick()
        assertFalse(popup.isShowing)
        assertTrue((opened.single() as RenviTroApi).getAbsoluteUrl()!!.startsWith("https://site.example.edu/home?"))
    }
}

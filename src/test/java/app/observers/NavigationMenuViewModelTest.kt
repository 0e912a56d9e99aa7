/*
 * Binds NavigationMenuViewModel to its data-bound drawer layout with a small menu and fixed
 * colours, then checks the rows and their actions. The menu has two sections, one with a single
 * link and one empty, a search sort order and a text footer. The test expects the search box,
 * section titles, link and footer in that order. Opened URLs are recorded by the callback passed
 * to the view model, and the menu button toggles the drawer and its own label.
 */
package app.observers

import android.graphics.Color
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import org.robolectric.RuntimeEnvironment
import app.api.MenuFooter
import app.api.MenuLink
import app.api.MenuSection
import app.api.NavigationMenu
import app.api.SortOrder
import app.renvitro.RenviTroCreator
import edu.tarleton.m.BR
import edu.tarleton.m.R
import edu.tarleton.m.databinding.NavigationMenuViewModelBinding
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.ThemeDefaults
import usermenu.MenuColors

@RunWith(RobolectricTestRunner::class)
class NavigationMenuViewModelTest {
    private val opened = mutableListOf<String?>()
    private val menu = NavigationMenu(
        listOf(MenuSection("One", listOf(MenuLink("https://site.example.edu/a", "A", null, "About A", null, null, null))), MenuSection("Two", emptyList())),
        SortOrder("https://site.example.edu/search", "q"),
        MenuFooter(null, "Site", "https://site.example.edu/home", null)
    )
    /**
     * Each opened target is recorded by its original URL, so clicks and searches can be compared
     * as strings.
     */
    private val viewModel = NavigationMenuViewModel(flowOf(menu), flowOf(MenuColors(Color.WHITE, Color.BLACK, Color.BLUE))) { opened += it.getOriginalUrl() }

    private fun bind(): NavigationMenuViewModelBinding {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<NavigationMenuViewModelBinding>(LayoutInflater.from(context), R.layout.navigation_menu_view_model, null, false)
        binding.setVariable(BR.viewModel, viewModel)
        // Idling the main looper runs the updates the binding queued there before any row is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle()
        return binding
    }

    @Test
    fun drawerShowsHeaderSectionsLinksAndFooterInOrder_linkAndSearchOpenTheirUrls() {
        val binding = bind()
        // An exact 1000 by 1000 measure and layout pass sizes the views before the rows are
        // counted and clicked.
        val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        binding.root.measure(spec, spec)
        binding.root.layout(0, 0, 1000, 1000)
        val rows = binding.menuItems
        // Five rows: search, section One, link A, section Two and the footer; an empty section
        // still shows its title.
        assertEquals(5, rows.childCount)
        assertTrue(rows.getChildAt(0) is SearchView)
        assertEquals("One", (rows.getChildAt(1) as TextView).text.toString())
        assertEquals("A", rows.getChildAt(2).findViewById<TextView>(R.id.link_label)!!.text.toString())
        assertEquals("Two", (rows.getChildAt(3) as TextView).text.toString())
        assertEquals("Site", (rows.getChildAt(4) as TextView).text.toString())

        // The menu is marked visible first, so the drop to false shows that a link click closes
        // it.
        viewModel.menuVisible.value = true
        rows.getChildAt(2).performClick()
        assertEquals(false, viewModel.menuVisible.value)
        (rows.getChildAt(0) as SearchView).setQuery("a b", true)
        assertEquals(listOf("https://site.example.edu/a", "https://site.example.edu/search?q=a%20b"), opened)
    }

    @Test
    fun menuButtonOpensAndClosesTheDrawer() {
        val binding = bind()
        assertEquals("Menu", binding.menuButton.text.toString())
        binding.menuButton.performClick()
        assertTrue(binding.drawer.isDrawerOpen(GravityCompat.START))
        assertEquals("Close menu", binding.menuButton.text.toString())
        binding.menuButton.performClick()
        assertFalse(binding.drawer.isDrawerOpen(GravityCompat.START))
        // createMenuState with these flags returns the ThemeDefaults object itself.
        assertSame(ThemeDefaults, NavigationMenuViewModel.createMenuState(viewModel, false, true))
    }
}

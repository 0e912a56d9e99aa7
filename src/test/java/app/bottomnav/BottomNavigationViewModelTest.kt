/*
 * Binds BottomNavigationViewModel to the bottom_navigation_view_model layout. It checks that tabs
 * from setTabs appear as menu items with their badges, and that taps flow through
 * TabSelectionViewModel. A first tap on a tab selects it; a second tap on the tab already selected
 * sets resetTab instead.
 */
package app.bottomnav

import android.graphics.Color
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.content.ContentTabConfiguration
import app.navigation.BottomNavigationBinding
import app.renvitro.RenviTroCreator
import edu.tarleton.m.BR
import edu.tarleton.m.R
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usermenu.NavColors

@RunWith(RobolectricTestRunner::class)
class BottomNavigationViewModelTest {
    @Test
    fun barShowsTabsWithBadges_tapSelects_tapOnSelectedResets() {
        // init sets the URL suppliers before create builds the root URL that every tab shares.
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        val root = RenviTroCreator.create("https://site.example.edu/")!!
        val viewModel = BottomNavigationViewModel(flowOf(NavColors(Color.WHITE, Color.BLUE, Color.GRAY, Color.RED, Color.WHITE)))
        // The lambda gives the starting selection, tab 0, so a tap on tab 1 is a change of
        // selection.
        val selection = TabSelectionViewModel(viewModel) { 0 }
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<BottomNavigationBinding>(LayoutInflater.from(context), R.layout.bottom_navigation_view_model, null, false)
        binding.setVariable(BR.viewModel, viewModel)
        viewModel.setTabs(listOf(
            BottomTabConfiguration(ContentTabConfiguration("home", "Home", root, "home")),
            BottomTabConfiguration(ContentTabConfiguration("messages", "Messages", root, "messages"), flowOf(BadgeModel.Count(3))),
            BottomTabConfiguration(ContentTabConfiguration("search", "Search", root, "search"), flowOf(BadgeModel.Hidden)),
        ))
        // Idling lets the badge flows and the binding reach the view before the checks run.
        shadowOf(Looper.getMainLooper()).idle()
        val bar = binding.mboundView0
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(listOf("Home", "Messages", "Search"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        assertTrue(bar.menu.getItem(0).icon != null)
        // Count(3) shows as a numbered badge, while Hidden leaves the Search tab with no badge.
        assertEquals(3, bar.getBadge(1)!!.number)
        assertNull(bar.getBadge(2))

        // The bar's first child holds one item view per tab in menu order, so child 1 is Messages.
        val items = bar.getChildAt(0) as ViewGroup
        items.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, selection.selectedTab.value)
        assertNull(selection.resetTab.value)
        // Tapping the selected tab again sets resetTab to that tab's index instead of changing the
        // selection.
        items.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResetTab(1), selection.resetTab.value)
    }
}

package app.bottomnav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.viewmodel.MenuItemViewModel
import edu.tarleton.m.R
import kotlinx.coroutines.flow.Flow
import usermenu.NavColors

class BottomNavigationViewModel(navColors: Flow<NavColors?>) : ViewModelWithLayoutId(R.layout.bottom_navigation_view_model) {

    val tabBadgeSource = MutableLiveData<LiveData<List<BadgeModel>>>()
    /**
     * Each LiveData posted to tabBadgeSource replaces the previous source, so only the latest
     * one is observed.
     */
    val tabBadges = tabBadgeSource.switchMap(TabBadgesMapper())
    val selectedTabIndex = MutableLiveData<Int>()
    /**
     * Starts empty so hasMenuItems has a value before any items arrive.
     */
    val menuItems = MutableLiveData<List<MenuItemViewModel>>(listOf())
    val navColorsLive = navColors.asLiveData()
    val hasMenuItems = menuItems.map(MenuItemMapper())

    /** Set by TabSelectionViewModel: a tap on the selected tab. */
    var onReselect: (MenuItemViewModel) -> Unit = {}

    /** One item per tab (title, icons by its id), and the tabs' badges. */
    fun setTabs(tabs: List<BottomTabConfiguration>) {
        tabBadgeSource.value = TabsCombiner(tabs.map { it.badgeConfiguration }.toTypedArray()).asLiveData()
        menuItems.value = tabs.mapIndexed { index, tab ->
            val icons = BottomTabIcons.iconsByTab[tab.contentTabConfiguration.id]
            MenuItemViewModel(index, tab.contentTabConfiguration.title, drawable(icons?.default ?: icons?.active),
                drawable(icons?.active), index) { onReselect(it) }
        }
    }

    private fun drawable(name: String?) =
        name?.let { runCatching { R.drawable::class.java.getField(it).getInt(null) }.getOrNull() }
}

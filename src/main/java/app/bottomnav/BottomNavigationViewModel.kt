package app.bottomnav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.viewmodel.MenuItem2
import app.viewmodel.MenuItemViewModel
import edu.tarleton.m.R
import kotlinx.coroutines.flow.Flow

class BottomNavigationViewModel(tabs: Flow<List<BadgeModel>>) : MenuItem2(R.layout.bottom_navigation_view_model) {

    val tabConfigurations = MutableLiveData<LiveData<List<BadgeModel>>>()
    /**
     * Each LiveData posted to tabConfigurations replaces the previous source, so only the latest
     * one is observed.
     */
    val tabViewModels = tabConfigurations.switchMap(TabViewModelMapper())
    val selectedTabIndex = MutableLiveData<Int>()
    /**
     * Starts empty so mappedMenuItems has a value before any items arrive.
     */
    val menuItems = MutableLiveData<List<MenuItemViewModel>>(listOf())
    val liveTabs = tabs.asLiveData()
    val mappedMenuItems = menuItems.map(MenuItemMapper())
}

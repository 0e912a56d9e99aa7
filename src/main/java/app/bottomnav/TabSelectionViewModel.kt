/*
 * Shares the bottom navigation's selected index and layout, and turns reselect taps into resetTab
 * values.
 */
package app.bottomnav

import androidx.lifecycle.MutableLiveData

class TabSelectionViewModel(val bottomNavigationViewModel: BottomNavigationViewModel,
                            val onTabSelected: (String) -> Int) : ViewModelWithLayoutId(bottomNavigationViewModel.layoutRes) {

    val selectedTab = bottomNavigationViewModel.selectedTabIndex
    val resetTab = MutableLiveData<ResetTab>()

    init {
        // Overwrites any earlier onReselect, so only the most recently built instance receives
        // reselect taps.
        bottomNavigationViewModel.onReselect = MenuItemClickHandler(this)
    }
}

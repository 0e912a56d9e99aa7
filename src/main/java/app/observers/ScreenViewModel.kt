package app.observers

import androidx.lifecycle.MutableLiveData
import app.bottomnav.BottomNavigationViewModel
import app.bottomnav.ViewModelWithLayoutId
import edu.tarleton.m.R
import settings.SettingsStore

/**
 * Viewmodel container holding all state necessary to display content for the application.
 *
 * @property content livedata containing the current tab/screen content.
 * @property pageState livedata containing the page state.
 * @property bottomNavigation livedata containing the bottom navigation view model.
 * @property navigationMenu livedata containing the navigation menu view model.
 */
class ScreenViewModel: ViewModelWithLayoutId(R.layout.screen_view_model) {
    /**
     * All four start without a value, so observers receive nothing until each is set. content and
     * the two nested view models may be set back to null.
     */
    val content: MutableLiveData<ViewModelWithLayoutId?> = MutableLiveData()
    val pageState: MutableLiveData<SettingsStore> = MutableLiveData()
    val bottomNavigation: MutableLiveData<BottomNavigationViewModel?> = MutableLiveData()
    val navigationMenu: MutableLiveData<NavigationMenuViewModel?> = MutableLiveData()
}

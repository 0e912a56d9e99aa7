/*
 * Holds the tab list and the selected index for tabbed content, and merges both into one tabState
 * that updates when either changes.
 */
package app.observers

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.bottomnav.ViewModelWithLayoutId
import edu.tarleton.m.R
import kotlinx.coroutines.flow.Flow
import usermenu.SiteTheme

class TabbedContentViewModel(
    siteTheme: Flow<SiteTheme?>
) : ViewModelWithLayoutId(R.layout.tabbed_content_view_model) {

    /**
     * asLiveData collects the theme flow only while it is observed.
     */
    val siteThemeLive = siteTheme.asLiveData()
    val tabs = MutableLiveData<List<ViewModelWithLayoutId>>(emptyList())
    /**
     * Starts at index 0 even while tabs is still empty.
     */
    val selectedTab = MutableLiveData(0)
    val tabState = MediatorLiveData<Any?>()

    init {
        tabState.addSource(tabs, ListPositionForwarder(tabState, this, 0))
        tabState.addSource(selectedTab, SelectionForwarder(tabState, this, 0))
    }

}

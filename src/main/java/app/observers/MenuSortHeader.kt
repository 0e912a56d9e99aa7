/*
 * A menu search header row whose search host hands each search's URL to onSearch.
 */
package app.observers

import app.api.SortOrder
import app.bottomnav.ViewModelWithLayoutId
import app.navigation.NavigationController
import app.presenter.SearchHostImpl
import app.search.SearchObserver
import app.ui.SearchHost
import app.velriren.RenviTroApi
import edu.tarleton.m.R
import usermenu.MenuColors

/** The menu's search header: a submitted query opens [SortOrder.actionUrl] with the query. */
class MenuSortHeader(
    val sortOrder: SortOrder,
    val theme: MenuColors,
    onSearch: (RenviTroApi) -> Unit
) : ViewModelWithLayoutId(R.layout.menu_sort_header) {
    /**
     * The lambda wraps onSearch as the UrlEvents to which SearchObserver posts each search's URL.
     */
    val searchHost: SearchHost = SearchHostImpl(NavigationController(SearchObserver(sortOrder) { onSearch(it) }))
}

/*
 * Turns a reselect tap on a menu item into a ResetTab for that item's tab index.
 */
package app.bottomnav

import app.viewmodel.MenuItemViewModel

class MenuItemClickHandler(private val viewModel: TabSelectionViewModel) : (MenuItemViewModel) -> Unit {

    override fun invoke(menuItem: MenuItemViewModel) {
        viewModel.resetTab.value = ResetTab(tabIndex = menuItem.tabIndex)
    }

}

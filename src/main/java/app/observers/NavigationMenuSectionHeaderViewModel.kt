/*
 * Holds a menu section header's colors and its title, which is the label passed through
 * nullIfBlank, for the section header layout.
 */
package app.observers

import app.bottomnav.ViewModelWithLayoutId
import app.util.nullIfBlank
import usermenu.MenuColors
import edu.tarleton.m.R

class NavigationMenuSectionHeaderViewModel(
    menuLabel: String?,
    val theme: MenuColors
) : ViewModelWithLayoutId(R.layout.navigation_menu_section_header_view_model) {

    val title: String? = menuLabel.nullIfBlank()
}

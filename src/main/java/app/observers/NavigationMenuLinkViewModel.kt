package app.observers

import app.api.MenuLink
import app.bottomnav.ViewModelWithLayoutId
import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi
import usermenu.MenuColors
import edu.tarleton.m.R

class NavigationMenuLinkViewModel(
    val menuLink: MenuLink,
    val theme: MenuColors,
    private val onClick: (RenviTroApi) -> Unit
) : ViewModelWithLayoutId(R.layout.navigation_menu_link_view_model) {

    /**
     * Built on first use. Null when the link has no url; otherwise it holds whatever
     * RenviTroCreator.create returns.
     */
    private val renviTro by lazy {
        menuLink.url?.let {
            RenviTroCreator.create(it)
        }
    }
    val label = menuLink.label
    val description = menuLink.description
    val iconUrl = menuLink.iconUrl

    /** A tap on the row: opens the link (a link without a URL opens nothing). */
    fun onLinkClick() {
        renviTro?.let(onClick)
    }
}

package usermenu2

import app.api.MenuLink
import edu.tarleton.m.R
import app.renvitro.RenviTroCreator
import usermenu.UserMenuTheme
import app.bottomnav.ViewModelWithLayoutId

class UserMenuLinkViewModel(
    menuLink: MenuLink,
    val theme: UserMenuTheme,
    val onClick: () -> Unit,
): ViewModelWithLayoutId(R.layout.user_menu_section_link_view_model) {
    val label = menuLink.label
    val title = menuLink.title
    /**
     * Null when the link has no renviTro or the url has no page.
     */
    val url = menuLink.renviTro?.let(RenviTroCreator::create)?.getAbsoluteUrl()
    val iconName = menuLink.iconName
}

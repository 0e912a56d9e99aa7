/*
 * Top-level popup model that flattens the menu response into row models for its layout. Each
 * section adds its heading, then one row per link. A close row follows when showClose is set, and
 * any footer comes last. For example, sections with 1 and 2 links, close shown and a footer give 7
 * rows: heading, link, heading, link, link, close, footer.
 */
package usermenu2

import app.api.MenuLink
import app.api.UserMenuApiResponse
import edu.tarleton.m.R
import app.resources.ResourceProvider
import usermenu.UserMenuTheme
import app.bottomnav.ViewModelWithLayoutId

class UserMenuViewModel(
    val resources: ResourceProvider,
    val userMenu: UserMenuApiResponse,
    val theme: UserMenuTheme,
    val showClose: Boolean,
    val onClickLink: (MenuLink) -> Unit,
    val onClose: () -> Unit,
    val footer: ViewModelWithLayoutId?,
): ViewModelWithLayoutId(R.layout.user_menu_view_model) {
    val title = userMenu.title

    // each section's heading and links, then the optional close item and the footer
    val items: ArrayList<ViewModelWithLayoutId> = (
        userMenu.menuSections
            .fold(listOf<ViewModelWithLayoutId>()) { acc, section ->
                acc + listOf(UserMenuHeadingViewModel(section.title, theme)) +
                        section.links.map {
                            UserMenuLinkViewModel(it, theme) {
                                // Closing first dismisses the popup before onClickLink handles the
                                // link.
                                onClose()
                                onClickLink(it)
                            }
                        }
            }
            .let {
                // The close row follows all sections, and footer, when present, always ends
                // the list.
                if (showClose) {
                    // The response's closeLabel is used; the close_menu string applies only when
                    // it is null.
                    it + CloseUserMenuViewModel(userMenu.closeLabel ?: resources.getString(R.string.close_menu)) {
                        onClose()
                    }
                } else {
                    it
                }
            } + listOfNotNull(footer)) as ArrayList<ViewModelWithLayoutId>

}

package usermenu2

import app.api.MenuLink
import app.velriren.RenviTroApi
import host.AnchorHost
import kotlinx.coroutines.CoroutineScope
import app.resources.ResourceProvider
import usermenu.UserMenuTheme

/** what is needed to present the user menu popup window. */
class UserMenuPresenterParams(
    val scope: CoroutineScope,
    val resources: ResourceProvider,
    val anchorHostProvider: suspend () -> AnchorHost,
    val onLinkClicked: (MenuLink) -> Unit,
    val themeProvider: () -> UserMenuTheme?,
    val onItemSelected: (RenviTroApi) -> Unit,
) {

}

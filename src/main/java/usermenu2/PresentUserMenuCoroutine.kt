/*
 * Builds a focusable popup with a fixed width and wrapped height and resolves a theme. It wraps
 * any footer in a themed item whose clicks report the chosen url and dismiss the popup. Then, on
 * the main dispatcher, it creates the UserMenuViewModel, inflates its bound layout as the popup
 * content and drops the popup below the anchor view.
 */
package usermenu2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.api.MenuFooter
import app.api.UserMenuApiResponse
import app.observers.ThemeConfig
import app.observers.MenuFooterItem
import app.observers.ThemedMenuFooter
import edu.tarleton.m.BR
import edu.tarleton.m.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usermenu.UserMenuTheme
import util.isShowCloseEnabled

class PresentUserMenuCoroutine(
    val presenter: UserMenuPresenterParams,
    val menuFooter: MenuFooter?,
    val userMenu: UserMenuApiResponse,
) {
    /** build and present the menu popup window. The view is built on the main dispatcher. */
    suspend fun present() {
        val anchor = presenter.anchorHostProvider()
        // Without a view carrying the anchor id, nothing is built or shown.
        val anchorButton = anchor.findViewById<View>(R.id.anchor) ?: return
        val popup = PopupWindow()
        popup.width = presenter.resources.getDimension(R.dimen.user_menu_width).toInt()
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.isFocusable = true
        // A null from the theme provider falls back to a theme built from resources.
        val theme = presenter.themeProvider() ?: UserMenuTheme.Factory.create(presenter.resources)
        val footer = menuFooter?.let {
            MenuFooterItem(
                ThemedMenuFooter(it, ThemeConfig(
                    backgroundColor = theme.linkBackgroundColor,
                    textColor = theme.linkColor,
                    iconColor = theme.footerTextColor,
                )),
                onClick = { url ->
                    presenter.onItemSelected(url)
                    popup.dismiss()
                }
            )
        }

        // Inflating views and showing the popup happen on the main thread; the earlier steps run
        // on whatever dispatcher called present.
        withContext(Dispatchers.Main) {
            val viewModel = UserMenuViewModel(
                resources = presenter.resources,
                userMenu = userMenu,
                theme = theme,
                showClose = anchor.isShowCloseEnabled,
                onClickLink = presenter.onLinkClicked,
                onClose = popup::dismiss,
                footer = footer,
            )
            // The viewModel variable is set before the root becomes the popup content, so the
            // layout binds to this model.
            popup.contentView = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(anchorButton.context), viewModel.layoutRes, null, false)
                .apply { setVariable(BR.viewModel, viewModel) }.root
            popup.showAsDropDown(anchorButton)
        }
    }


}

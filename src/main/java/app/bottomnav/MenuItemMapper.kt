package app.bottomnav

import app.viewmodel.MenuItemViewModel

/** The bottom bar shows while it has tabs. */
class MenuItemMapper : (List<MenuItemViewModel>) -> Boolean {
    override fun invoke(items: List<MenuItemViewModel>) = items.isNotEmpty()
}

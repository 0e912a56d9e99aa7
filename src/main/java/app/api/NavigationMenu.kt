package app.api

/**
 * A navigation menu: its sections, an optional search/sort header and an optional footer.
 */
data class NavigationMenu(
    val sections: List<MenuSection>,
    val header: SortOrder?,
    val footer: MenuFooter?
) : MenuBase()

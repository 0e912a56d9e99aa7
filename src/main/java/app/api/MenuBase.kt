package app.api

/**
 * A site's navigation: Tabbed or a NavigationMenu.
 */
sealed class MenuBase

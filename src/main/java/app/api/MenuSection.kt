package app.api

/**
 * A titled group of menu links; the parser gives it "" and an empty list when these are missing.
 */
data class MenuSection(val title: String, val links: List<MenuLink>)

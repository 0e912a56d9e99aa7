package app.api

/**
 * title is required, while the icon and the open and close labels may be absent.
 */
data class UserMenuApiResponse(
    val title: String,
    val iconUrl: String?,
    val menuSections: List<MenuSection>,
    val openLabel: String?,
    val closeLabel: String?,
    /** The row under the sections: PresentUserMenuCoroutine's footer. */
    val footer: MenuFooter? = null,
)

package app.api

/**
 * The hello reply's own part: its navigation, tabs or a menu, and the site's configuration and
 * user menu where it gives them. The reply's hashes are read by
 * GeneralApiResponse.
 */
data class Hello(
    val navigation: MenuBase?,
    val siteConfig: SiteConfigApiResponse? = null,
    val userMenu: UserMenuApiResponse? = null,
)

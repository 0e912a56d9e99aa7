/*
 * Holds the site theme, top bar image URL and string-keyed navigation links from the site config
 * response.
 */
package app.api

import app.navigation.NavigationItem
import usermenu.SiteTheme

data class SiteConfigApiResponse (
    val siteTheme: SiteTheme,
    val topNavBarImageUrl: String?,
    val navigationGroupLinks: Map<String, NavigationItem>,
    val siteHomeHasTopHavBar: Boolean
)

package app.api

import app.places.PlaceEntry

/**
 * The sites a user can switch to and the site groups (places) they belong to.
 */
data class SitesConfig(val sites: List<Site>, val siteGroups: List<PlaceEntry>) {
    data class Site(val id: String, val title: String?, val url: String?, val siteGroup: PlaceEntry?)
}

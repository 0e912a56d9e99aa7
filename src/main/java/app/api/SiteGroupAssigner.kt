package app.api

import app.places.PlaceEntry
import app.tordelor.extensions.getTrimmedString
import com.fasterxml.jackson.databind.JsonNode

/**
 * Reads one entry of "sites" and assigns it the site group that its "sitegroup" names, if any.
 */
internal class SiteGroupAssigner(private val siteGroups: List<PlaceEntry>) : (Map.Entry<String, JsonNode>) -> SitesConfig.Site {
    override fun invoke(entry: Map.Entry<String, JsonNode>): SitesConfig.Site {
        val groupId = entry.value.getTrimmedString("sitegroup")
        return SitesConfig.Site(
            id = entry.key.trim(),
            title = entry.value.getTrimmedString("title"),
            url = entry.value.getTrimmedString("url"),
            siteGroup = siteGroups.firstOrNull { it.placeCategoryId == groupId }
        )
    }
}

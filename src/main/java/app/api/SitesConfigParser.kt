package app.api

import app.tordelor.extensions.mapEntries
import app.tordelor.extensions.parseJsonNode

internal object SitesConfigParser : (String) -> SitesConfig {
    override fun invoke(json: String): SitesConfig {
        val tree = json.parseJsonNode()
        // Site groups are parsed first because each site is then matched against them. A missing
        // sitegroups object gives an empty list.
        val siteGroups = tree.get("sitegroups")?.mapEntries(ParseLocationEntry()) ?: emptyList()
        // A missing sites object gives an empty list rather than a failure.
        val sites = (tree.get("sites")?.fields()
            ?.asSequence()
            ?: emptySequence())
            .map(SiteGroupAssigner(siteGroups))
            .toList()
        return SitesConfig(sites, siteGroups)
    }
}

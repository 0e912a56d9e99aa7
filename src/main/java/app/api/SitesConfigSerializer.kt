/*
 * Serializes a SitesConfig to JSON as a "sites" object keyed by site id and a "sitegroups" object
 * keyed by placeCategoryId, the layout that SitesConfigParser reads back. Null input yields null.
 */
package app.api

import app.tordelor.extensions.buildObjectNode
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

internal object SitesConfigSerializer : (SitesConfig?) -> String? {
    override fun invoke(sitesConfig: SitesConfig?): String? {
        if (sitesConfig != null) {
            val mapper = ObjectMapper()
            val rootNode = mapper.createObjectNode()
            val sitesNode = rootNode.putObject("sites")
            sitesConfig.sites.forEach { site ->
                val siteNode = buildObjectNode(SiteSerializer(site))
                // set replaces any existing entry, so when ids repeat only the last site written
                // is kept.
                sitesNode.set<JsonNode>(site.id, siteNode)
            }
            val siteGroupsNode = rootNode.putObject("sitegroups")
            sitesConfig.siteGroups.forEach { siteGroup ->
                val siteNode = buildObjectNode(SiteGroupSerializer(siteGroup))
                siteGroupsNode.set<JsonNode>(siteGroup.placeCategoryId, siteNode)
            }
            return mapper.writeValueAsString(rootNode)
        }
        return null
    }
}

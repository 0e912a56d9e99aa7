package app.api

import app.tordelor.extensions.createObjectNode
import com.fasterxml.jackson.databind.ObjectMapper

internal object SitesConfigSerializer : (SitesConfig?) -> String? {
    override fun invoke(sitesConfig: SitesConfig?): String? {
        if (sitesConfig != null) {
            val mapper = ObjectMapper()
            val rootNode = mapper.createObjectNode()
            // Writes "sites" and "sitegroups" objects keyed by id, which is the shape
            // SitesConfigParser reads back.
            val sitesNode = rootNode.putObject("sites")
            sitesConfig.sites.forEach { site ->
                val siteNode = createObjectNode(SiteSerializer(site))
                // set replaces an existing field, so if two sites share an id, the later one wins.
                sitesNode.set(site.id, siteNode)
            }
            val siteGroupsNode = rootNode.putObject("sitegroups")
            sitesConfig.siteGroups.forEach { siteGroup ->
                val siteNode = createObjectNode(SiteGroupSerializer(siteGroup))
                siteGroupsNode.set(siteGroup.id, siteNode)
            }
            return mapper.writeValueAsString(rootNode)
        }
        return null
    }
}

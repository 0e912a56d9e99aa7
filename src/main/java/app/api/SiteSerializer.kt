package app.api

import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * Writes a site in the form SiteGroupAssigner reads; the id is the key of its node.
 */
internal class SiteSerializer(val site: SitesConfig.Site) : (ObjectNode) -> Unit {
    override fun invoke(node: ObjectNode) {
        node.put("title", site.title)
        node.put("url", site.url)
        node.put("sitegroup", site.siteGroup?.placeCategoryId)
    }
}

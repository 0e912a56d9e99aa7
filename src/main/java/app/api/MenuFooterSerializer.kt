/*
 * Writes a MenuFooter's four fields into the given JSON object node, placing siteUrl under the
 * "siteTextURL" key.
 */
package app.api

import com.fasterxml.jackson.databind.node.ObjectNode

internal class MenuFooterSerializer(val footer: MenuFooter) : (ObjectNode) -> Unit {
    override fun invoke(node: ObjectNode) {
        node.put("html", footer.html)
        node.put("siteText", footer.siteText)
        node.put("siteTextURL", footer.siteUrl)
        node.put("height", footer.height)
    }
}

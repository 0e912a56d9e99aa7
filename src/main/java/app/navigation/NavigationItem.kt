/*
 * Builds a navigation link from a JSON node's title and url fields, each read through
 * getTrimmedString.
 */
package app.navigation

import app.tordelor.extensions.getTrimmedString
import com.fasterxml.jackson.databind.JsonNode

/**
 * A link of a navigation group.
 */
data class NavigationItem(val title: String?, val url: String?) {
    companion object {
        fun fromJsonNode(node: JsonNode) = NavigationItem(node.getTrimmedString("title"), node.getTrimmedString("url"))
    }
}

/*
 * Maps one JSON object entry to a pair of its key and the NavigationItem built from its value.
 */
package app.api

import app.navigation.NavigationItem
import com.fasterxml.jackson.databind.JsonNode

class ParseNavigationEntry : (Map.Entry<String, JsonNode>) -> Pair<String, NavigationItem> {
    override fun invoke(entry: Map.Entry<String, JsonNode>): Pair<String, NavigationItem> {
        return NavigationItem.fromJsonNode(entry.value).let { entry.key to it }
    }
}

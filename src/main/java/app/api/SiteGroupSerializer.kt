package app.api

import app.places.PlaceEntry
import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * Writes a site group in the form ParseLocationEntry reads; the id is the key of its node.
 */
internal class SiteGroupSerializer(val siteGroup: PlaceEntry) : (ObjectNode) -> Unit {
    override fun invoke(node: ObjectNode) {
        node.put("title", siteGroup.title)
        siteGroup.coordinates?.let { coordinates ->
            node.putObject("location").apply {
                put("lat", coordinates.latitude)
                put("lon", coordinates.longitude)
                coordinates.altitude?.let { put("altitude", it) }
            }
        }
    }
}

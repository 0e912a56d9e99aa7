/*
 * Turns one JSON object entry into a PlaceEntry. The trimmed key becomes the category id, and the
 * title and optional coordinates are read from the value. Coordinates are built only when
 * "location" has both "lat" and "lon", while altitude may be absent. The !! throws if
 * getDoubleField returns null for a present lat or lon.
 */
package app.api

import com.fasterxml.jackson.databind.JsonNode
import app.tordelor.extensions.getDoubleField
import app.tordelor.extensions.getFloatField
import app.tordelor.extensions.getTrimmedString
import app.places.PlaceEntry

class ParseLocationEntry : (Map.Entry<String, JsonNode>) -> PlaceEntry {
    override fun invoke(entry: Map.Entry<String, JsonNode>): PlaceEntry {
        val categoryId = entry.key.trim()
        val title = entry.value.getTrimmedString("title")?.trim()

        val latLng = entry.value.get("location")
            ?.takeIf { it.has("lat") && it.has("lon") }
            ?.let { locationNode ->
                PlaceEntry.Coordinates(
                    latitude = locationNode.getDoubleField("lat")!!,
                    longitude = locationNode.getDoubleField("lon")!!,
                    altitude = locationNode.getFloatField("altitude")
                )
            }

        return PlaceEntry(
            placeCategoryId = categoryId,
            title = title,
            coordinates = latLng
        )
    }
}

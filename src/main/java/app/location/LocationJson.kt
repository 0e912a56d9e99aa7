/*
 * Converts android.location.Location to and from a flat JSON object whose keys are its property
 * names. toJson writes the fields with Jackson, adding the accuracy fields only on API 26 and
 * later and elapsed-realtime uncertainty only on API 29 and later. fromJson reads the same keys
 * back and sets any field whose getter yields null to zero. A round trip therefore keeps only the
 * fields that both the writing and the reading SDK support.
 */
package app.location

import android.location.Location
import android.os.Build
import app.tordelor.extensions.getDoubleField
import app.tordelor.extensions.getFloatField
import app.tordelor.extensions.getLongField
import app.tordelor.extensions.getTrimmedString
import app.tordelor.extensions.parseJsonNode
import com.fasterxml.jackson.databind.ObjectMapper

object LocationJson {

    fun fromJson(json: String): Location {
        val objectNode = json.parseJsonNode()
        // The provider name is read trimmed and passed to the constructor, because Location has no
        // setter for it.
        return Location(objectNode.getTrimmedString("provider")).apply {
            accuracy = objectNode.getFloatField("accuracy") ?: 0.0f
            altitude = objectNode.getDoubleField("altitude") ?: 0.0
            bearing = objectNode.getFloatField("bearing") ?: 0.0f
            elapsedRealtimeNanos = objectNode.getLongField("elapsedRealtimeNanos") ?: 0L
            latitude = objectNode.getDoubleField("latitude") ?: 0.0
            longitude = objectNode.getDoubleField("longitude") ?: 0.0
            speed = objectNode.getFloatField("speed") ?: 0.0f
            time = objectNode.getLongField("time") ?: 0L

            // These setters exist only from API 26, so on older devices these keys are ignored
            // even when present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bearingAccuracyDegrees = objectNode.getFloatField("bearingAccuracyDegrees") ?: 0.0f
                speedAccuracyMetersPerSecond = objectNode.getFloatField("speedAccuracyMetersPerSecond") ?: 0.0f
                verticalAccuracyMeters = objectNode.getFloatField("verticalAccuracyMeters") ?: 0.0f
            }
            // Same gate for API 29; stored as a double here and read with getDoubleField to match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                elapsedRealtimeUncertaintyNanos =
                    objectNode.getDoubleField("elapsedRealtimeUncertaintyNanos") ?: 0.0
            }
        }
    }

    /**
     * Declared inside the object, so callers need LocationJson in scope, for example
     * with(LocationJson) { location.toJson() }.
     */
    fun Location.toJson(): String {
        // A new mapper is built on every call; nothing is shared between calls.
        val objectMapper = ObjectMapper()
        val objectNode = objectMapper.createObjectNode()
        objectNode.put("accuracy", accuracy)
        objectNode.put("altitude", altitude)
        objectNode.put("bearing", bearing)
        objectNode.put("elapsedRealtimeNanos", elapsedRealtimeNanos)
        objectNode.put("latitude", latitude)
        objectNode.put("longitude", longitude)
        // provider can be null; Jackson then stores a JSON null for this key.
        objectNode.put("provider", provider)
        objectNode.put("speed", speed)
        objectNode.put("time", time)

        // Same SDK gates as fromJson, so JSON written on an older device lacks these keys and
        // reads back as zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            objectNode.put("bearingAccuracyDegrees", bearingAccuracyDegrees)
            objectNode.put("speedAccuracyMetersPerSecond", speedAccuracyMetersPerSecond)
            objectNode.put("verticalAccuracyMeters", verticalAccuracyMeters)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            objectNode.put("elapsedRealtimeUncertaintyNanos", elapsedRealtimeUncertaintyNanos)
        }
        return objectMapper.writeValueAsString(objectNode)
    }
}

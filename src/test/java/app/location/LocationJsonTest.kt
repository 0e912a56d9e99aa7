/*
 * Round-trips a Location with its altitude, accuracy, bearing, speed and timing fields set through
 * LocationJson's toJson and fromJson, and expects an equal object back.
 */
package app.location

import android.location.Location
import app.location.LocationJson.toJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationJsonTest {
    @Test
    fun locationGoesToJsonAndBackUnchanged() {
        // Each field gets a distinct non-default value, so one dropped or rounded by the JSON form
        // makes the equality check fail.
        val location = Location("gps").apply {
            latitude = 32.2
            longitude = -98.2
            altitude = 391.5
            accuracy = 4.5f
            bearing = 90.25f
            speed = 1.5f
            time = 1_700_000_000_123L
            elapsedRealtimeNanos = 123_456_789L
            bearingAccuracyDegrees = 2.5f
            speedAccuracyMetersPerSecond = 0.5f
            verticalAccuracyMeters = 3.0f
            elapsedRealtimeUncertaintyNanos = 1000.0
        }

        val back = LocationJson.fromJson(location.toJson())

        assertEquals(location, back)
    }
}

package app.location

import android.location.Location

/**
 * One location update handed to the caller.
 */
data class LocationUpdate(val location: Location)

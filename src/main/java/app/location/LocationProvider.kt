package app.location

import kotlinx.coroutines.flow.Flow

/**
 * A source of location updates for a request.
 */
interface LocationProvider {
    fun locationUpdates(locationRequestConfig: LocationRequestConfig): Flow<LocationUpdate>
}

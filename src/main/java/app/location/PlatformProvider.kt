package app.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import app.module.ActivityLifecycleMonitor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Location updates from the platform's LocationManager. When the provider is off, [enableLocation]
 * asks the user to turn it on; if it stays off the flow ends without a value.
 */
class PlatformProvider(
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val enableLocation: suspend (LocationManager, String) -> Boolean,
) : LocationProvider {

    override fun locationUpdates(locationRequestConfig: LocationRequestConfig): Flow<LocationUpdate> =
        callbackFlow {
            val activity = activityLifecycleMonitor.getActivity()
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val provider = if (locationRequestConfig.highAccuracy) {
                LocationManager.GPS_PROVIDER
            } else {
                LocationManager.NETWORK_PROVIDER
            }
            if (!enableLocation(locationManager, provider)) {
                close()
                return@callbackFlow
            }
            // All four methods are written out: before API 30 they have no default bodies.
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    trySend(LocationUpdate(location))
                }
                @Deprecated("Not called from API 29 on")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            locationManager.requestLocationUpdates(
                provider, locationRequestConfig.intervalMillis, 0f, listener, Looper.getMainLooper())
            awaitClose { locationManager.removeUpdates(listener) }
        }
}

package app.location

import android.app.Activity
import app.module.ActivityLifecycleMonitor
import app.module.ActivityResult
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

/**
 * Location updates from Play services' fused provider. When the device's location settings don't
 * meet the request, Play services' dialog asks the user to change them; if the user declines, the
 * flow ends without a value. Other Play services failures end the flow with their exception.
 */
class PlayServicesProvider(
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val activityResult: Flow<ActivityResult>,
) : LocationProvider {

    override fun locationUpdates(locationRequestConfig: LocationRequestConfig): Flow<LocationUpdate> =
        callbackFlow {
            val activity = activityLifecycleMonitor.getActivity()
            val priority = if (locationRequestConfig.highAccuracy) {
                Priority.PRIORITY_HIGH_ACCURACY
            } else {
                Priority.PRIORITY_BALANCED_POWER_ACCURACY
            }
            val request = LocationRequest.Builder(priority, locationRequestConfig.intervalMillis).build()
            if (!meetSettings(activity, request)) {
                close()
                return@callbackFlow
            }
            val client = LocationServices.getFusedLocationProviderClient(activity)
            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    result.locations.forEach { trySend(LocationUpdate(it)) }
                }
            }
            client.requestLocationUpdates(request, callback, activity.mainLooper).await()
            awaitClose { client.removeLocationUpdates(callback) }
        }

    /**
     * Returns whether the location settings meet [request], after asking the user when they don't.
     */
    private suspend fun meetSettings(activity: Activity, request: LocationRequest): Boolean {
        val settingsRequest = LocationSettings.forRequest(request)
        try {
            LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest).await()
            return true
        } catch (e: ResolvableApiException) {
            return coroutineScope {
                // Listens before the dialog opens, so its result can't be missed.
                val result = async(start = CoroutineStart.UNDISPATCHED) {
                    activityResult.first { it.requestCode == REQUEST_CHECK_SETTINGS }
                }
                e.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                result.await().resultCode == Activity.RESULT_OK
            }
        }
    }

    companion object {
        const val REQUEST_CHECK_SETTINGS = 0x10c
    }
}

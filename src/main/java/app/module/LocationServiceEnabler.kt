package app.module

import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import app.tordelor.extensions.isLocationServiceEnabled
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Asks the user to turn location on in the system settings when it is off.
 */
class LocationServiceEnabler(
    private val activityResult: Flow<ActivityResult>,
    private val getActivity: suspend () -> Activity,
) {
    /**
     * Returns whether location and [provider] are on, after sending the user to the location
     * settings and waiting for the return when they were not.
     */
    suspend fun enableLocationService(locationManager: LocationManager, provider: String): Boolean {
        if (isEnabled(locationManager, provider)) {
            return true
        }
        coroutineScope {
            // Listens before the settings open, so their result can't be missed.
            val result = async(start = CoroutineStart.UNDISPATCHED) {
                activityResult.first { it.requestCode == REQUEST_ENABLE_LOCATION }
            }
            getActivity().startActivityForResult(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_LOCATION)
            // The settings screen gives no result code: the state is read again on return.
            result.await()
        }
        return isEnabled(locationManager, provider)
    }

    private fun isEnabled(locationManager: LocationManager, provider: String) =
        locationManager.isLocationServiceEnabled() && locationManager.isProviderEnabled(provider)

    companion object {
        const val REQUEST_ENABLE_LOCATION = 0x10d
    }
}

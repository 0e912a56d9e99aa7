/*
 * Picks a location source each time the update flow is collected. If Google Play Services reports
 * SUCCESS, updates come from PlayServicesProvider, and if that flow fails the platform provider
 * takes over inside the same channel. Otherwise the platform provider is used directly. Both
 * providers are created lazily on first use and share the activity monitor and the activity result
 * flow.
 */
package app.location

import android.content.Context
import app.module.ActivityLifecycleMonitor
import app.module.ActivityResult
import app.module.LocationServiceEnabler
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow

class BestServiceLocationProvider(context: Context,
                                  val activityLifecycleMonitor: ActivityLifecycleMonitor,
                                  val activityResult: Flow<ActivityResult>) : LocationProvider {

    /**
     * Keeps the application context rather than the one passed in, so this long-lived provider
     * does not hold on to an Activity.
     */
    val applicationContext: Context = context.applicationContext

    private val playServicesProvider by lazy {
        PlayServicesProvider(
            activityLifecycleMonitor,
            activityResult
        )
    }

    /**
     * Gets callbacks that can enable the location service and fetch the Activity, both backed by
     * the same monitor and result flow.
     */
    private val platformProvider by lazy {
        PlatformProvider(
            activityLifecycleMonitor,
            EnableLocationReference(LocationServiceEnabler(
                activityResult,
                GetActivityReference(activityLifecycleMonitor)))
        )
    }

    override fun locationUpdates(locationRequestConfig: LocationRequestConfig): Flow<LocationUpdate> =
        channelFlow {
            // Checked on every collection, not at construction, so a later change in Play Services
            // availability is seen by the next collector.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext) ==
                ConnectionResult.SUCCESS) {
                // catch only covers failures from the Play Services flow itself, not from send
                // below; updates sent before the failure stay delivered, and the fallback then
                // starts a fresh platform stream.
                playServicesProvider.locationUpdates(locationRequestConfig)
                        .catch {
                            // Fall back to the platform provider when the Play Services flow fails
                            platformProvider.locationUpdates(locationRequestConfig)
                                    .collect{
                                        send(it)
                                    }
                        }
                        .collect {
                            send(it)
                        }
            } else {
                platformProvider.locationUpdates(locationRequestConfig)
                        .collect{
                            send(it)
                        }
            }
        }
}

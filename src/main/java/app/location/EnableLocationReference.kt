/*
 * Adapts LocationServiceEnabler to a suspend function type, so PlatformProvider can request that a
 * provider be enabled.
 */
package app.location

import android.location.LocationManager
import app.module.LocationServiceEnabler

class EnableLocationReference(private val enabler: LocationServiceEnabler) : suspend (LocationManager, String) -> Boolean {

    override suspend fun invoke(locationManager: LocationManager, provider: String): Boolean =
        enabler.enableLocationService(
            locationManager,
            provider
        )

}

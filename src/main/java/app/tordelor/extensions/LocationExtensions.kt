package app.tordelor.extensions

import android.location.LocationManager
import android.os.Build

/**
 * Returns true if a device can provide locations via the specified LocationManager.
 */
fun LocationManager.isLocationEnabled(): Boolean {
    // Before API 28 there is no isLocationEnabled, so enabled providers are checked instead.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        isLocationEnabled
    } else {
        // Only "gps" or "network" count; other enabled providers do not.
        val providers = getProviders(true)
        "gps" in providers || "network" in providers
    }
}

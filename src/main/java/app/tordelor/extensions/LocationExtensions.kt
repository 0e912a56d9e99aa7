package app.tordelor.extensions

import android.location.LocationManager
import android.os.Build

/**
 * Returns true if a device can provide locations via the specified LocationManager. Named apart
 * from the platform's isLocationEnabled (API 28), which would otherwise hide it from every call.
 */
fun LocationManager.isLocationServiceEnabled(): Boolean {
    // Before API 28 there is no isLocationEnabled, so enabled providers are checked instead.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        isLocationEnabled
    } else {
        // Only "gps" or "network" count; other enabled providers do not.
        val providers = getProviders(true)
        "gps" in providers || "network" in providers
    }
}

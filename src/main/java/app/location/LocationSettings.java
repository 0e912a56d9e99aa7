package app.location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Builds the settings request in Java: Kotlin, whose output folder here also holds the AARs'
 * classes, can't resolve the nested Builder that the builder's methods return.
 */
final class LocationSettings {
    private LocationSettings() {}

    static LocationSettingsRequest forRequest(LocationRequest request) {
        return new LocationSettingsRequest.Builder().addLocationRequest(request).build();
    }
}

package app.location

/**
 * What a caller asks of the location updates: how often, and whether the precise (GPS) source is
 * wanted rather than the network one.
 */
data class LocationRequestConfig(
    val intervalMillis: Long = 10_000L,
    val highAccuracy: Boolean = true,
)

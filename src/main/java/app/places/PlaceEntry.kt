package app.places

/**
 * A place (a site group) with its optional location.
 */
data class PlaceEntry(
    val placeCategoryId: String,
    val title: String?,
    val coordinates: Coordinates?
) {
    data class Coordinates(val latitude: Double, val longitude: Double, val altitude: Float?)
}

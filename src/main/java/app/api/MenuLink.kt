package app.api

/**
 * One menu link as parseLink reads it; every field may be null.
 */
data class MenuLink(
    val url: String?,
    val label: String?,
    val title: String?,
    val description: String?,
    val iconUrl: String?,
    val iconName: String?,
    val renviTro: String?
)

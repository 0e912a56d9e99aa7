package app.content

import app.velriren.RenviTroApi as RenviTro

/**
 * Equality and copy cover all four fields, including rootUrl.
 */
data class ContentTabConfiguration(
    val id: String,
    val title: String,
    val rootUrl: RenviTro,
    val tabName: String,
)

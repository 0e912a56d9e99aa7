package app.content

import app.renvitro.RenviTro

/**
 * Equality and copy cover all four fields, including rootUrl.
 */
data class ContentTabConfiguration(
    val id: String,
    val title: String,
    val rootUrl: RenviTro,
    val tabName: String,
)

package app.api

/**
 * All fields are optional, and MenuFooterSerializer writes height as a JSON number.
 */
data class MenuFooter(
    val html: String?,
    val siteText: String?,
    val siteUrl: String?,
    val height: Int?
)

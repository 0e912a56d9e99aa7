/*
 * Optional footer content: HTML, site link text and URL, and height.
 */
package app.api

data class MenuFooter(
    @JvmField
    val html: String?,
    @JvmField
    val siteText: String?,
    @JvmField
    val siteUrl: String?,
    @JvmField
    val height: Int?
)

package app.api

/**
 * All fields are optional, and MenuFooterSerializer writes height as a JSON number.
 */
data class MenuFooter(
    @JvmField
    val html: String?,
    val siteText: String?,
    val siteUrl: String?,
    @JvmField
    val height: Int?
)
{
    /** The footer's text and link under the names the module screen's menu code reads. */
    @JvmField val text: String? = siteText
    @JvmField val url: String? = siteUrl
}

/*
 * Describes one tab: identifier, title, root URL, icon and navigation bar image.
 */
package app.api

data class TabInfo(
    val id: String?,
    val title: String?,
    val rootUrl: String?,
    val iconName: String?,
    val navBarImage: String?
)

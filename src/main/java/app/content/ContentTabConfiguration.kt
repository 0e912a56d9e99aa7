/*
 * Plain value holder for one content tab's id, titles and root API.
 */
package app.content

import app.velriren.RenviTroApi

data class ContentTabConfiguration(
    val id: String,
    val title: String,
    val rootUrl: RenviTroApi,
    val tabName: String,
)

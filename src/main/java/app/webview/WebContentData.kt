/*
 * Bundles content to load with its URL, MIME type, encoding and page options.
 */
package app.webview

import app.page.PageOptions

data class WebContentData(
    val requestUrl: String,
    val data: String?,
    val mimeType: String?,
    val encoding: String,
    val pageOptions: PageOptions?,
)

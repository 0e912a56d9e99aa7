/*
 * Groups page options, an optional refresh header and response strings together.
 */
package app.tordelor.data

import app.page.PageOptions

data class RefreshHeaderOptions(
    val pageOptions: PageOptions,
    val refreshHeader: String?,
    val responseData: List<String>
)

/*
 * Immutable request value carrying only the base URL string.
 */
package app.tordelor.data

data class UpdatedContentMessageRequest(
    val baseUrl: String
)

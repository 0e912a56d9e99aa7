package app.api

/**
 * A menu's search header: the query text is sent to actionUrl under paramName.
 */
data class SortOrder(val actionUrl: String?, val paramName: String?)

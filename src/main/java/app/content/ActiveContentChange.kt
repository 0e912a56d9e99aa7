package app.content

/**
 * Requests (or the pipelines holding them) removed and added in one change; either collection may
 * be empty.
 */
data class ActiveContentChange<T>(val removedRequests: Collection<T>, val addedRequests: Collection<T>)

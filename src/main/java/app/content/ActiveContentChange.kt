package app.content

/**
 * Requests removed and added in one change; either collection may be empty.
 */
data class ActiveContentChange(val removedRequests: Collection<ContentRequest>, val addedRequests: Collection<ContentRequest>)

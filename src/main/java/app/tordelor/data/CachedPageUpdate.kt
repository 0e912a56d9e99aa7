package app.tordelor.data

/** A cached page that was fetched again: the request it answers and where its new content is. */
data class CachedPageUpdate(val request: PageRequest, val content: PageRequest)

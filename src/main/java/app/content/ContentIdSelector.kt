package app.content

object ContentIdSelector {
    /**
     * Only added requests are returned; removed ones are ignored.
     */
    fun select(it: ContentChange) = it.addedRequests
}

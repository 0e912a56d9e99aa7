/*
 * Passes on only the added requests of a change, ignoring removed ones.
 */
package app.content

object ContentIdSelector {
    fun <T> select(it: ActiveContentChange<T>) = it.addedRequests
}

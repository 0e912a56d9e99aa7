package app.tordelor.extensions

import androidx.lifecycle.e0_2

/**
 * Adds [item] to the collection held by [source].
 */
class AddToCollectionAction(
    private val source: e0_2<MutableCollection<Any>>,
    private val item: Any
): () -> Boolean {
    /**
     * !! throws NullPointerException when source.d() is null; returns add's result.
     */
    override fun invoke() = source.d()!!.add(item)
}

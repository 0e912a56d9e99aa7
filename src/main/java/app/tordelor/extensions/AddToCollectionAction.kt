package app.tordelor.extensions

import androidx.lifecycle.MutableLiveData

/**
 * Adds [item] to the collection held by [source].
 */
class AddToCollectionAction(
    private val source: MutableLiveData<MutableCollection<Any>>,
    private val item: Any
): () -> Boolean {
    /**
     * !! throws NullPointerException when source.value is null; returns add's result.
     */
    override fun invoke() = source.value!!.add(item)
}

package app.tordelor.extensions

import androidx.lifecycle.MutableLiveData

/**
 * Removes the last item from a mutable list and returns it or null
 * if the list was already empty.
 *
 */
class RemoveLastFromListAction(
    private val source: MutableLiveData<MutableList<Any>>
): () -> Any? {
    override operator fun invoke(): Any? {
        // !! throws NullPointerException when source.value is null.
        val sourceList = source.value!!
        return if (sourceList.isEmpty()) {
            null
        } else {
            sourceList.removeAt(sourceList.lastIndex)
        }
    }
}

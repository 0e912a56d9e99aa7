package app.tordelor.extensions

import androidx.lifecycle.e0_2

/**
 * Removes the last item from a mutable list and returns it or null
 * if the list was already empty.
 *
 */
class RemoveLastFromListAction(
    private val source: e0_2<MutableList<Any>>
): () -> Any? {
    override operator fun invoke(): Any? {
        // !! throws NullPointerException when source.d() is null.
        val sourceList = source.d()!!
        return if (sourceList.isEmpty()) {
            null
        } else {
            sourceList.removeAt(sourceList.lastIndex)
        }
    }
}

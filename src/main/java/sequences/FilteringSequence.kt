package sequences

/**
 * Lazily yields the elements whose predicate result equals sendWhen, so passing false keeps the
 * elements the predicate rejects.
 */
internal class FilteringSequence<T>(
    val sequence: Sequence<T>,
    val sendWhen: Boolean = true,
    val predicate: (T) -> Boolean
) : Sequence<T> {
    override fun iterator() = object : Iterator<T> {
        val iterator = sequence.iterator()
        // hasNext finds and caches the next match, so repeated calls consume no further source
        // elements. next hands the cached item over and resets the state to unknown.
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()
            // Once the source is exhausted the state stays 0, so every later call to next throws.
            if (nextState == 0)
                throw NoSuchElementException()
            @Suppress("UNCHECKED_CAST")
            val result = nextItem as T
            nextItem = null
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}

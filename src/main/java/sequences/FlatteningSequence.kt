package sequences

/**
 * Maps each source element with transformer and yields the elements of each result in turn. It
 * moves to the next source element only when the current result is exhausted.
 */
internal class FlatteningSequence<T, R, E>(
    val sequence: Sequence<T>,
    val transformer: (T) -> R
) : Sequence<E> {

    // Each transformed element is iterated through Iterable.iterator()
    @Suppress("UNCHECKED_CAST")
    val iteratorFunction = IterableIteratorFunction as Function1<R, Iterator<E>>

    override fun iterator(): Iterator<E> = FlatteningIterator()

    private inner class FlatteningIterator : Iterator<E> {

        private val source = sequence.iterator()
        private var elementIterator: Iterator<E>? = null

        // Empty results are skipped by looping until a non-empty inner iterator is found. A false
        // result means the source is exhausted as well.
        fun advance(): Boolean {
            if (elementIterator?.hasNext() == false) elementIterator = null

            while (elementIterator == null) {
                if (source.hasNext()) {
                    val element = transformer(source.next())
                    val nextIterator = iteratorFunction(element)
                    if (nextIterator.hasNext()) {
                        elementIterator = nextIterator
                        return true
                    }
                } else {
                    return false
                }
            }

            return true
        }

        override fun next(): E {
            if (!advance())
                throw NoSuchElementException()
            return elementIterator!!.next()
        }

        override fun hasNext(): Boolean {
            return advance()
        }

    }
}

/*
 * Lazily skips the first count elements of the wrapped sequence, and folds further drops into a
 * single wrapper when the counts add up.
 */
package sequences

internal class DropSequence<T> constructor(val sequence: Sequence<T>, val count: Int) : Sequence<T>, DropTakeSequence<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        // If count + n overflows Int it turns negative, so this wrapper is nested instead; for
        // example, Int.MAX_VALUE + 1 nests rather than storing a negative count.
        val count = count + n
        return if (count < 0)
            DropSequence(this, n)
        else
            DropSequence(sequence, count)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var left = count

        // Skips the leading elements lazily, on the first call to next() or hasNext()
        private fun drop() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }
    }
}

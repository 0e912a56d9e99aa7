/*
 * Applies transformer lazily, once per next call, to each element of the wrapped sequence; hasNext
 * never calls it.
 */
package sequences

internal class MappingSequence<T, R>(
    val sequence: Sequence<T>,
    val transformer: (T) -> R
) : Sequence<R> {
    override fun iterator() = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next() = transformer(iterator.next())

        override fun hasNext() = iterator.hasNext()
    }
}

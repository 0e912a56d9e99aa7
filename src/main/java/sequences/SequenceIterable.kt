/*
 * Adapts a sequence to Iterable by delegating every iterator call to it.
 */
package sequences

class SequenceIterable(val sequence: Sequence<Any>) : Iterable<Any> {
    override fun iterator() = sequence.iterator()
}

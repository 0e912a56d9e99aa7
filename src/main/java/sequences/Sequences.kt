package sequences

/**
 * Creates a sequence that returns all elements of this iterator.
 *
 * The sequence constrains the number of times the [iterator] can be used.
 * The [iterator] should not be used for iteration once this sequence is iterated.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

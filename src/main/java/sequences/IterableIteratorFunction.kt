/*
 * Shared function object that returns the iterator of any Iterable it is given.
 */
package sequences

internal object IterableIteratorFunction : Function1<Iterable<@kotlin.UnsafeVariance Any?>, Iterator<@kotlin.UnsafeVariance Any?>> {
    override operator fun invoke(iterable: Iterable<Any?>) = iterable.iterator()
}

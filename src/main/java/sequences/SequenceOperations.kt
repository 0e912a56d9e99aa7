/*
 * Eager list collection and a lazy map built on MappingSequence.
 */
package sequences

fun <T> Sequence<T>.toList(): List<T> {
    val list = ArrayList<T>()
    for (item in this) {
        list.add(item)
    }
    return list.toList()
}

fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> = MappingSequence(this, transform)

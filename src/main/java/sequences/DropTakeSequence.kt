package sequences

/** A sequence that folds a further drop into itself instead of nesting another sequence. */
internal interface DropTakeSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}

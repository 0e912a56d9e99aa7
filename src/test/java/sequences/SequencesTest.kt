/*
 * Checks the lazy sequence wrappers by chaining them over plain Kotlin sequences and comparing the
 * collected output. Dropping, filtering and flattening are composed in one pipeline. Further tests
 * cover inverted filtering with nulls, drop counts past the end or near Int.MAX_VALUE, one-shot
 * iterator sequences, and iterators read past their end.
 */
package sequences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SequencesTest {

    @Test
    fun dropFilterFlattenAndMapAreLazyAndOrdered() {
        val source = listOf(1, 2, 3, 4, 5, 6).iterator().asSequence()
        // Dropping 1 and then 1 more from 1..6 leaves 3..6. The evens are 4 and 6, and flattening
        // each into itself and ten times itself gives 4, 40, 6, 60.
        val dropped = DropSequence(source, 1).drop(1)
        val evens = FilteringSequence(dropped) { it % 2 == 0 }
        val flattened = FlatteningSequence<Int, List<Int>, Int>(evens) { listOf(it, it * 10) }
        assertEquals(listOf("4", "40", "6", "60"), flattened.map { it.toString() }.toList())
    }

    @Test
    fun filterWithSendWhenFalseKeepsTheRejectedAndPassesNulls() {
        // With sendWhen false, the elements the predicate accepts are the ones removed, so only 2
        // goes and the null passes through.
        val kept = FilteringSequence(sequenceOf(1, null, 2, 3), sendWhen = false) { it == 2 }
        assertEquals(listOf(1, null, 3), kept.toList())
    }

    @Test
    fun dropPastTheEndAndOverflowingDropsGiveNothing() {
        assertEquals(emptyList<Int>(), DropSequence(sequenceOf(1, 2), 5).toList())
        // Int.MAX_VALUE plus 2 does not fit in an Int; the result must still be empty rather than
        // behave like a negative count.
        val overflowing = DropSequence(sequenceOf(1, 2, 3), Int.MAX_VALUE).drop(2)
        assertEquals(emptyList<Int>(), overflowing.toList())
        assertThrows(IllegalArgumentException::class.java) { DropSequence(sequenceOf(1), -1) }
    }

    @Test
    fun iteratorSequenceRunsOnceAndIterableViewIteratesTheSequence() {
        val once = listOf(1).iterator().asSequence()
        once.toList()
        assertThrows(IllegalStateException::class.java) { once.iterator() }
        assertEquals(listOf<Any>("a", "b"), SequenceIterable(sequenceOf("a", "b")).toList())
    }

    @Test
    fun exhaustedSequencesThrowNoSuchElement() {
        val flattened = FlatteningSequence<Int, List<Int>, Int>(sequenceOf(1)) { emptyList() }.iterator()
        assertThrows(NoSuchElementException::class.java) { flattened.next() }
        val filtered = FilteringSequence(sequenceOf(1)) { false }.iterator()
        assertThrows(NoSuchElementException::class.java) { filtered.next() }
    }
}

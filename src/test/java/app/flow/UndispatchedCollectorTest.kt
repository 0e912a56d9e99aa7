/*
 * Checks that UndispatchedCollector runs the wrapped collector directly on the calling thread,
 * with the given context element applied during each emit and removed once the emits are done.
 */
package app.flow

import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UndispatchedCollectorTest {
    @Test
    fun emitsOnTheCallersThreadWithTheContextsElementsInForce() {
        // The thread-local is never set outside emit, so any value the collector sees must come
        // from the context element.
        val local = ThreadLocal<String>()
        val seen = mutableListOf<Triple<Int, String?, Thread>>()
        val collector = UndispatchedCollector(
            FlowCollector<Int> { seen += Triple(it, local.get(), Thread.currentThread()) },
            local.asContextElement("downstream")
        )
        runBlocking {
            collector.emit(1)
            collector.emit(2)
        }
        assertEquals(listOf(1 to "downstream", 2 to "downstream"), seen.map { it.first to it.second })
        assertEquals(Thread.currentThread(), seen[0].third)
        assertNull(local.get())
    }
}

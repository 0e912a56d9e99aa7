/*
 * Checks collectWithTimeoutOnFirst, which calls onTimeout if the first item misses the timeout in
 * milliseconds and keeps collecting afterwards. A null timeout disables the check, and a slow
 * collector does not count against it.
 */
package app.tordelor.extensions

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowExtensionsTest {
    @Test
    fun timeoutOnTheFirstItemCallsOnTimeoutThenCollects() = runBlocking {
        val seen = mutableListOf<String>()
        // The 200 ms delay outlasts the 20 ms timeout, so "timeout" comes after "go" and before
        // "late".
        flow { seen += "go"; delay(200); emit("late") }.collectWithTimeoutOnFirst(20, { seen += it }, { seen += "timeout" })
        assertEquals(listOf("go", "timeout", "late"), seen)

        seen.clear()
        flowOf("a", "b").collectWithTimeoutOnFirst(null, { seen += it }, { seen += "timeout" })
        assertEquals(listOf("a", "b"), seen)

        seen.clear()
        flowOf("a", "b").collectWithTimeoutOnFirst(1000, { seen += it }, { seen += "timeout" })
        assertEquals(listOf("a", "b"), seen)

        seen.clear()
        // Each collector call takes 400 ms, yet the first item arrived in time, so onTimeout is
        // not called.
        flowOf("a", "b").collectWithTimeoutOnFirst(200, { delay(400); seen += it }, { seen += "timeout" })
        assertEquals(listOf("a", "b"), seen)
    }
}

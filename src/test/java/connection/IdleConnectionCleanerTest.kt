/*
 * Tests for IdleConnectionCleaner over a ConnectionPool. A cleanup pass evicts the longest-idle
 * connection when it is past the keep-alive or the pool holds more idle connections than allowed,
 * and returns how long to wait before the next pass. idleFor backdates a connection's idle
 * timestamp against System.nanoTime, so ages are set without sleeping.
 */
package connection

import java.lang.ref.WeakReference
import java.net.Socket
import okhttp3.internal.concurrent.TaskRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IdleConnectionCleanerTest {
    /**
     * Sixty seconds in nanoseconds, the keep-alive of every pool here.
     */
    private val keepAlive = 60_000_000_000L

    private fun pool(maxIdle: Int) = ConnectionPool(maxIdle, keepAlive, TaskRunner.INSTANCE.newQueue())

    private fun PooledConnection.idleFor(nanos: Long) = apply { idleAtNanos = System.nanoTime() - nanos }

    @Test
    fun evictsTheLongestIdlePastKeepAliveThenWaitsForTheNext() {
        val pool = pool(5)
        val old = PooledConnection(Socket(), 0).idleFor(2 * keepAlive)
        val fresh = PooledConnection(Socket(), 0).idleFor(0)
        pool.connections += listOf(fresh, old)
        val cleaner = IdleConnectionCleaner(pool, "cleanup")

        // An eviction returns 0, so cleaning runs again at once. The evicted connection takes no
        // new calls and its socket is closed.
        assertEquals(0L, cleaner.runOnce())
        assertEquals(listOf(fresh), pool.connections)
        assertTrue(old.noNewCalls && old.socket!!.isClosed)
        // With only the fresh connection left, the wait is the rest of its keep-alive, between 1
        // ns and the full value.
        val delay = cleaner.cleanup()
        assertTrue(delay in 1..keepAlive)
    }

    @Test
    fun evictsPastTheIdleLimitEvenBeforeKeepAlive() {
        val pool = pool(1)
        val older = PooledConnection(Socket(), 0).idleFor(1_000_000_000)
        val newer = PooledConnection(Socket(), 0).idleFor(0)
        pool.connections += listOf(newer, older)

        // With a limit of one idle connection, the older one is evicted although it has been idle
        // for only one second.
        assertEquals(0L, IdleConnectionCleaner(pool, "cleanup").cleanup())
        assertEquals(listOf(newer), pool.connections)
    }

    @Test
    fun busyPoolWaitsKeepAliveAndEmptyPoolStops() {
        val pool = pool(5)
        val busy = PooledConnection(Socket(), 0).idleFor(2 * keepAlive)
        val call = Any()
        busy.calls += WeakReference(call)
        pool.connections += busy
        val cleaner = IdleConnectionCleaner(pool, "cleanup")

        // A connection holding a live call is kept, and the cleaner waits a full keep-alive. An
        // empty pool returns -1.
        assertEquals(keepAlive, cleaner.cleanup())
        assertEquals(1, pool.countActiveCalls(busy, System.nanoTime()))
        pool.connections.clear()
        assertEquals(-1L, cleaner.cleanup())
    }
}

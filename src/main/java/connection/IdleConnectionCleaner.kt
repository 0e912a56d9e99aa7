package connection

import okhttp3.internal.concurrent.Task

/** Task that evicts idle [PooledConnection]s from its [ConnectionPool]. */
class IdleConnectionCleaner(
    val pool: ConnectionPool,
    name: String
) : Task(name, true) {

    override fun runOnce(): Long = cleanup()

    // Looks for idle connections, cleans up an idle connection, and returns the time in nanoseconds to wait until the next run.
    fun cleanup(): Long {
        // The same timestamp is reused for every idle time computed in this run and for the
        // staleness check before eviction.
        val currentTime = System.nanoTime();
        var inUseConnectionCount = 0;
        var idleConnectionCount = 0;
        var longestIdleConnection: PooledConnection? = null
        // Starting at Long.MIN_VALUE means the first idle connection always becomes the candidate.
        var longestIdleTimeNanos = Long.MIN_VALUE

        // Search for the longest idle connection
        for (connection in pool.connections) {
            synchronized<Unit>(connection) {
                when {
                    // Connections with active calls are in use
                    pool.countActiveCalls(connection, currentTime) > 0 -> inUseConnectionCount++
                    else -> {
                        idleConnectionCount++
                        val idleTimeNanos = currentTime - connection.idleAtNanos
                        if (idleTimeNanos > longestIdleTimeNanos) {
                            longestIdleTimeNanos = idleTimeNanos
                            longestIdleConnection = connection
                        }
                    }
                }
            }
        }

        when {
            // Evict when the candidate has idled for the keep-alive time, or when there are too
            // many idle connections, even if none has timed out.
            longestIdleTimeNanos >= pool.keepAliveNanos || idleConnectionCount > pool.maxIdleConnections -> {
                // Evict this connection
                val connection = longestIdleConnection!!
                synchronized(connection) {
                    if (connection.calls.isNotEmpty()) return 0L // Lost the race.
                    // This sum equals currentTime only if idleAtNanos is unchanged since the scan.
                    // For example, idleAt 400 and now 1000 gives idle 600; if idleAt has since
                    // become 900, 900 + 600 is not 1000.
                    if (connection.idleAtNanos + longestIdleTimeNanos != currentTime) return 0L // No longer the longest idle.
                    // The connection is marked before it leaves the pool, so no new call can take
                    // it.
                    connection.noNewCalls = true
                    pool.connections.remove(connection)
                }

                // Close the socket quietly; only assertion and runtime errors propagate.
                val socket = connection.socket!!
                // The socket is closed outside the lock so a slow close does not hold the
                // connection's monitor.
                try {
                    socket.close()
                } catch (e: AssertionError) {
                    throw e
                } catch (e: RuntimeException) {
                    throw e
                } catch (ignored: Exception) {
                }
                // Once the pool is empty, queued cleanup runs are cancelled.
                if (pool.connections.isEmpty()) pool.cleanupQueue.cancelAll()
                // Clean up again immediately.
                return 0L
            }
            // Returns the remaining wait. For example, a keep-alive of 300s with 100s idle means
            // the next run is in 200s.
            idleConnectionCount > 0 -> {
                // A connection will be ready to evict soon.
                return pool.keepAliveNanos - longestIdleTimeNanos
            }
            inUseConnectionCount > 0 -> {
                // All connections are in use. It'll be at least the keep alive duration 'til we run again.
                return pool.keepAliveNanos
            }
            else -> return -1L
        }
    }
}

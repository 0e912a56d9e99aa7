package connection

import java.lang.ref.Reference
import okhttp3.internal.concurrent.TaskQueue

/**
 * The pooled connections, with the limits that [IdleConnectionCleaner] keeps: at most
 * [maxIdleConnections] idle ones, none idle longer than [keepAliveNanos].
 */
class ConnectionPool(
    val maxIdleConnections: Int,
    val keepAliveNanos: Long,
    val cleanupQueue: TaskQueue
) {
    val connections = mutableListOf<PooledConnection>()

    /** The calls still using [connection]; calls already collected are dropped from it. */
    fun countActiveCalls(connection: PooledConnection, now: Long): Int {
        connection.calls.removeAll { it.get() == null }
        return connection.calls.size
    }
}

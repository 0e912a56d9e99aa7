package connection

import java.lang.ref.Reference
import java.net.Socket

/** A connection that the pool keeps open between calls. */
class PooledConnection(var socket: Socket?, var idleAtNanos: Long) {
    val calls = mutableListOf<Reference<Any>>()
    var noNewCalls = false
}

package app.tordelor.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Collects the flow with the first lambda. When a timeout in milliseconds is given,
 * the first item is awaited for that long first and sent to the first lambda.
 * If no item arrives before the timeout, the second lambda is called.
 * If the first item arrives before the timeout, the second lambda will not be called.
 */
suspend fun <T> Flow<T>.collectWithTimeoutOnFirst(
    timeoutMillis: Long?,
    onFirst: suspend (T) -> Unit,
    onTimeout: suspend () -> Unit
) {
    // Only the first item is raced; on timeout withTimeoutOrNull returns null. A flow that ends
    // empty in time gives Unit, so onTimeout is skipped.
    var firstDelivered = false
    val onFinish = timeoutMillis?.let {
        withTimeoutOrNull(it) {
            take(1).collect(CollectorAdapter { item -> firstDelivered = true; onFirst(item) })
        }
    }
    // A null timeout skips both the race and onTimeout.
    if (timeoutMillis != null && onFinish == null) {
        onTimeout()
    }
    // The item already delivered in the race is not delivered again.
    (if (firstDelivered) drop(1) else this).collect(CollectorAdapter(onFirst))
}

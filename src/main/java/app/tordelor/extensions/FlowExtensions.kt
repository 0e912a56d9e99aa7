package app.tordelor.extensions

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.produceIn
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
) = coroutineScope {
    // The flow is collected once, into a channel that hands over one item at a time.
    val items = buffer(Channel.RENDEZVOUS).produceIn(this)
    // Only the first item is raced; on timeout withTimeoutOrNull returns null. A flow that ends
    // empty in time gives a closed result, so onTimeout is skipped.
    val firstResult = timeoutMillis?.let {
        withTimeoutOrNull(it) {
            items.receiveCatching()
        }
    }
    // A null timeout skips both the race and onTimeout.
    if (timeoutMillis != null && firstResult == null) {
        onTimeout()
    }
    // The item that arrived in the race is handled outside it, so its handler is not cut off.
    if (firstResult?.isSuccess == true) onFirst(firstResult.getOrThrow())
    items.consumeAsFlow().collect(CollectorAdapter(onFirst))
}

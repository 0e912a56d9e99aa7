/*
 * Adapts a suspend lambda into a FlowCollector by forwarding every emitted value.
 */
package app.tordelor.extensions

import kotlinx.coroutines.flow.FlowCollector

class CollectorAdapter<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}

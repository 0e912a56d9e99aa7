package app.navbar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each upstream value in a UiEvent, one for one and in order, in the collector's
 * coroutine.
 */
class UiEventFlow<in T : Any>(private val upstream: Flow<T>) : Flow<UiEvent<Any>> {
    override suspend fun collect(
        collector: FlowCollector<UiEvent<Any>>
    ) {
        upstream.collect(MappingCollector(collector))
    }

    private class MappingCollector<in T>(private val downstream: FlowCollector<UiEvent<T>>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            downstream.emit(UiEvent(value))
        }
    }
}

package app.navbar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each upstream value in a StringResult, one for one and in order, in the collector's
 * coroutine.
 */
class UiEventFlow<in T : Any>(private val upstream: Flow<T>) : Flow<StringResult<Any>> {
    override suspend fun collect(
        collector: FlowCollector<StringResult<Any>>
    ) {
        upstream.collect(MappingCollector(collector))
    }

    private class MappingCollector<in T>(private val downstream: FlowCollector<StringResult<T>>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            downstream.emit(StringResult(value))
        }
    }
}

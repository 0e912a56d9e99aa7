package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The latest value of each flow, once every flow has one, handed to transform in an array from
 * arrayFactory (kotlinx's combine does the combining).
 */
@Suppress("UNCHECKED_CAST")
suspend fun <R, T> FlowCollector<R>.combineInternal(
    flows: Array<out Flow<T>>,
    arrayFactory: () -> Array<T?>?,
    transform: suspend FlowCollector<R>.(Array<T>) -> Unit,
) {
    combine<Any?, Array<Any?>>(flows.asList()) { it }.collect { values ->
        val array = arrayFactory()!!
        values.forEachIndexed { i, value -> array[i] = value as T }
        transform(array as Array<T>)
    }
}

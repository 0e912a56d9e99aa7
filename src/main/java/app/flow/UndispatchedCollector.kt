/*
 * Wraps a downstream collector so that each emitted value is forwarded through
 * ThreadContexts.withContextUndispatched using the given context.
 */
package app.flow

import app.threads.ThreadContexts
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class UndispatchedCollector<T>(downstream: FlowCollector<T>, val context: CoroutineContext) : FlowCollector<T>
{
    /**
     * Looked up once at construction and reused by every emit call.
     */
    private val elements = ThreadContexts.elementsOf(context)
    private val emitRef : suspend (value: T) -> Unit = { value -> downstream.emit(value) }

    // Forwards the value downstream inside the given context without dispatching
    override suspend fun emit(value: T)
    {
        ThreadContexts.withContextUndispatched(context, value, elements, emitRef)
    }
}

package app.threads

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement

/** Runs code in another coroutine context on the current thread, with its thread-context elements in force. */
object ThreadContexts {

    /** The thread-context elements of [context], worked out once for many runs. */
    fun elementsOf(context: CoroutineContext): List<ThreadContextElement<Any?>> =
        context.fold(emptyList()) { elements, element ->
            @Suppress("UNCHECKED_CAST")
            if (element is ThreadContextElement<*>) elements + (element as ThreadContextElement<Any?>) else elements
        }

    /**
     * Calls [block] with [value] in [newContext] without dispatching: the elements are set on this
     * thread for the call and restored after it; a suspended block resumes the caller when it ends.
     */
    suspend fun <T, V> withContextUndispatched(
        newContext: CoroutineContext,
        value: V,
        elements: List<ThreadContextElement<Any?>>,
        block: suspend (V) -> T
    ): T = suspendCoroutineUninterceptedOrReturn { caller ->
        val states = elements.map { it.updateThreadContext(newContext) }
        try {
            block.startCoroutineUninterceptedOrReturn(value, Continuation(newContext) { caller.resumeWith(it) })
        } finally {
            elements.indices.reversed().forEach { elements[it].restoreThreadContext(newContext, states[it]) }
        }
    }
}
